/*
 * Finds five views of a FlightDatasActivity by id and type and writes them straight into the
 * activity's fields, then sets those fields back to null on unbind. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any root it is given.
 */
package com.pelrefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrefen.R;

/**
 * Wires FlightDatasActivity's flyrecord_layout views into its fields. The top* TextViews are not
 * bound. unbind() clears the fields and works only once.
 */
public class FlightDatasActivity_ViewBinding implements Unbinder {
  private FlightDatasActivity target;

  @UiThread
  public FlightDatasActivity_ViewBinding(FlightDatasActivity target) {
    // The decor view is the window's root, so the lookups succeed only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightDatasActivity_ViewBinding(FlightDatasActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another class; the
    // quoted text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSelecteall = Utils.findRequiredViewAsType(source, R.id.iv_selecteall, "field 'ivSelecteall'", ImageView.class);
    target.ivDelecte = Utils.findRequiredViewAsType(source, R.id.iv_delecte, "field 'ivDelecte'", ImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.tvSelectecounts = Utils.findRequiredViewAsType(source, R.id.tv_selectecounts, "field 'tvSelectecounts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightDatasActivity target = this.target;
    // Clearing this.target before the fields means any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's reads of these fields return null.
    target.ivBack = null;
    target.ivSelecteall = null;
    target.ivDelecte = null;
    target.listview = null;
    target.tvSelectecounts = null;
  }
}
