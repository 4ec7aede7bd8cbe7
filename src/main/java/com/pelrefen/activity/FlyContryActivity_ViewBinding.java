/*
 * Butter Knife binding for FlyContryActivity: the constructor finds each view by id under a root
 * view, checks its type and assigns it to the matching activity field. unbind() then sets the same
 * fields back to null. The constructor must run before the activity reads any of these fields, and
 * unbind() can succeed only once per binding.
 */
package com.pelrefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.lgwifilib.lgEyeView;
import com.pelrefen.R;
import com.pelrefen.widget.MyTarckView;
import com.pelrefen.widget.RockerView;
import com.pelrefen.widget.Seekbar_H;
import com.pelrefen.widget.Seekbar_V;
import com.pelrefen.widget.WaveView;
import com.zhy.autolayout.AutoLinearLayout;

public class FlyContryActivity_ViewBinding implements Unbinder {
  private FlyContryActivity target;

  @UiThread
  public FlyContryActivity_ViewBinding(FlyContryActivity target) {
    // The one-argument form searches from the window's decor view, so setContentView must already
    // have run, or the lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyContryActivity_ViewBinding(FlyContryActivity target, View source) {
    // Kept so unbind() can reach the same activity later; it also marks the binding as still live.
    this.target = target;

    // findRequiredViewAsType throws when no view with this id exists under source, or when the
    // view is not an ImageView; the quoted field name goes into that error message.
    target.icFlyback = Utils.findRequiredViewAsType(source, R.id.ic_flyback, "field 'icFlyback'", ImageView.class);
    target.icContrmode = Utils.findRequiredViewAsType(source, R.id.ic_contrmode, "field 'icContrmode'", ImageView.class);
    target.icTakebtn = Utils.findRequiredViewAsType(source, R.id.ic_takebtn, "field 'icTakebtn'", ImageView.class);
    target.tvRectime = Utils.findRequiredViewAsType(source, R.id.tv_rectime, "field 'tvRectime'", TextView.class);
    target.rock01 = Utils.findRequiredViewAsType(source, R.id.rock01, "field 'rock01'", RockerView.class);
    target.seekbar01 = Utils.findRequiredViewAsType(source, R.id.seekbar01, "field 'seekbar01'", Seekbar_H.class);
    target.rock02 = Utils.findRequiredViewAsType(source, R.id.rock02, "field 'rock02'", RockerView.class);
    target.seekbar02 = Utils.findRequiredViewAsType(source, R.id.seekbar02, "field 'seekbar02'", Seekbar_H.class);
    target.icFlyfolder = Utils.findRequiredViewAsType(source, R.id.ic_flyfolder, "field 'icFlyfolder'", ImageView.class);
    target.icStop = Utils.findRequiredViewAsType(source, R.id.ic_stop, "field 'icStop'", ImageView.class);
    target.icTakeon = Utils.findRequiredViewAsType(source, R.id.ic_takeon, "field 'icTakeon'", ImageView.class);
    // Uses the untyped lookup, so touchTools is only guaranteed to be a View; no cast is checked
    // here.
    target.touchTools = Utils.findRequiredView(source, R.id.touch_tools, "field 'touchTools'");
    target.icFlyspeed = Utils.findRequiredViewAsType(source, R.id.ic_flyspeed, "field 'icFlyspeed'", ImageView.class);
    target.icFlyajust = Utils.findRequiredViewAsType(source, R.id.ic_flyajust, "field 'icFlyajust'", ImageView.class);
    target.icFlyvr = Utils.findRequiredViewAsType(source, R.id.ic_flyvr, "field 'icFlyvr'", ImageView.class);
    target.icFlynoheader = Utils.findRequiredViewAsType(source, R.id.ic_flynoheader, "field 'icFlynoheader'", ImageView.class);
    target.icFlymore = Utils.findRequiredViewAsType(source, R.id.ic_flymore, "field 'icFlymore'", ImageView.class);
    target.toolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'toolsLayout'", AutoLinearLayout.class);
    target.icSensor = Utils.findRequiredViewAsType(source, R.id.ic_sensor, "field 'icSensor'", ImageView.class);
    target.icTrack = Utils.findRequiredViewAsType(source, R.id.ic_track, "field 'icTrack'", ImageView.class);
    // Bound with the library's own view type; if the layout declares a different class under
    // glview01, binding fails here rather than later.
    target.glview01 = Utils.findRequiredViewAsType(source, R.id.glview01, "field 'glview01'", lgEyeView.class);
    target.icTrackspeedsub = Utils.findRequiredViewAsType(source, R.id.ic_trackspeedsub, "field 'icTrackspeedsub'", ImageView.class);
    target.trackspeedbg = Utils.findRequiredViewAsType(source, R.id.trackspeedbg, "field 'trackspeedbg'", ImageView.class);
    target.icTrackspeedadd = Utils.findRequiredViewAsType(source, R.id.ic_trackspeedadd, "field 'icTrackspeedadd'", ImageView.class);
    target.ivp = Utils.findRequiredViewAsType(source, R.id.iv_p, "field 'ivp'", ImageView.class);
    target.layoutTrackspeed = Utils.findRequiredViewAsType(source, R.id.layout_trackspeed, "field 'layoutTrackspeed'", AutoLinearLayout.class);
    target.mytrackview = Utils.findRequiredViewAsType(source, R.id.mytrackview, "field 'mytrackview'", MyTarckView.class);
    target.seekbar03 = Utils.findRequiredViewAsType(source, R.id.seekbar03, "field 'seekbar03'", Seekbar_V.class);
    target.icTrackeyes = Utils.findRequiredViewAsType(source, R.id.ic_trackeyes, "field 'icTrackeyes'", ImageView.class);
    target.wifistate = Utils.findRequiredViewAsType(source, R.id.wifistate, "field 'wifistate'", ImageView.class);
    // touchToolsclose is also bound as a plain View without a type check, like touchTools.
    target.touchToolsclose = Utils.findRequiredView(source, R.id.touch_toolsclose, "field 'touchToolsclose'");
    // These two are bound as Switch, so the layout must declare real Switch widgets for these ids.
    target.icTakepvState = Utils.findRequiredViewAsType(source, R.id.ic_takepv_state, "field 'icTakepvState'", Switch.class);
    target.icCheackState = Utils.findRequiredViewAsType(source, R.id.ic_cheacktools_state, "field 'icCheackState'", Switch.class);
    target.ivView = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'ivView'", ImageView.class);
    target.closeeyebg = Utils.findRequiredViewAsType(source, R.id.iv_closeeyebg, "field 'closeeyebg'", ImageView.class);
    target.waveview = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveview'", WaveView.class);
    target.layoutControseek = Utils.findRequiredViewAsType(source, R.id.layout_controseek, "field 'layoutControseek'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyContryActivity target = this.target;
    // A second call finds target already null and throws, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as spent even if a later step
    // fails.
    this.target = null;

    // Nulling each field drops the activity's references to the views; any code that uses these
    // fields after unbind() gets null.
    target.icFlyback = null;
    target.icContrmode = null;
    target.icTakebtn = null;
    target.tvRectime = null;
    target.rock01 = null;
    target.seekbar01 = null;
    target.rock02 = null;
    target.seekbar02 = null;
    target.icFlyfolder = null;
    target.icStop = null;
    target.icTakeon = null;
    target.touchTools = null;
    target.icFlyspeed = null;
    target.icFlyajust = null;
    target.icFlyvr = null;
    target.icFlynoheader = null;
    target.icFlymore = null;
    target.toolsLayout = null;
    target.icSensor = null;
    target.icTrack = null;
    target.glview01 = null;
    target.icTrackspeedsub = null;
    target.trackspeedbg = null;
    target.icTrackspeedadd = null;
    target.ivp = null;
    target.layoutTrackspeed = null;
    target.mytrackview = null;
    target.seekbar03 = null;
    target.icTrackeyes = null;
    target.wifistate = null;
    target.touchToolsclose = null;
    target.icTakepvState = null;
    target.icCheackState = null;
    target.ivView = null;
    target.closeeyebg = null;
    target.waveview = null;
    target.layoutControseek = null;
  }
}
