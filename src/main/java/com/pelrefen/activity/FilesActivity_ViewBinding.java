/*
 * Copies the five views with @BindView ids into the FilesActivity fields and clears them again on
 * unbind. Views are found under the window's decor view unless a source view is passed in.
 */
package com.pelrefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrefen.R;

public class FilesActivity_ViewBinding implements Unbinder {
  private FilesActivity target;

  @UiThread
  public FilesActivity_ViewBinding(FilesActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilesActivity_ViewBinding(FilesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted string names the field in that message.
    target.icSelectall = Utils.findRequiredViewAsType(source, R.id.ic_selectall, "field 'icSelectall'", ImageView.class);
    target.icIp = Utils.findRequiredViewAsType(source, R.id.ic_ip, "field 'icIp'", ImageView.class);
    target.icSd = Utils.findRequiredViewAsType(source, R.id.ic_sd, "field 'icSd'", ImageView.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilesActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icSelectall = null;
    target.icIp = null;
    target.icSd = null;
    target.icBack = null;
    target.layoutContent = null;
  }
}
