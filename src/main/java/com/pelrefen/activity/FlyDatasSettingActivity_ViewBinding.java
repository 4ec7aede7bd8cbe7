/*
 * Butter Knife binding for FlyDatasSettingActivity: the constructor finds seven views by id under
 * a root view, checks their types and assigns them to the activity's fields. unbind() clears them
 * again and can run only once.
 */
package com.pelrefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrefen.R;

public class FlyDatasSettingActivity_ViewBinding implements Unbinder {
  private FlyDatasSettingActivity target;

  @UiThread
  public FlyDatasSettingActivity_ViewBinding(FlyDatasSettingActivity target) {
    // Binding from the decor view requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyDatasSettingActivity_ViewBinding(FlyDatasSettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, naming the field.
    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
    target.seek01 = Utils.findRequiredViewAsType(source, R.id.seek01, "field 'seek01'", SeekBar.class);
    target.settingJuli = Utils.findRequiredViewAsType(source, R.id.setting_juli, "field 'settingJuli'", TextView.class);
    target.seek02 = Utils.findRequiredViewAsType(source, R.id.seek02, "field 'seek02'", SeekBar.class);
    target.settingGaodu = Utils.findRequiredViewAsType(source, R.id.setting_gaodu, "field 'settingGaodu'", TextView.class);
    // The layout must declare a SwitchCompat under this id.
    target.sw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'sw'", SwitchCompat.class);
    target.icSave = Utils.findRequiredViewAsType(source, R.id.ic_save, "field 'icSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyDatasSettingActivity target = this.target;
    // A repeated unbind() throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.seek01 = null;
    target.settingJuli = null;
    target.seek02 = null;
    target.settingGaodu = null;
    target.sw = null;
    target.icSave = null;
  }
}
