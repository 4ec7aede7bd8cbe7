/*
 * Fills the twelve view fields of a FlyVRActivity from its layout and empties them again in
 * unbind. These are the two eye views plus a left and right copy of five other views. The
 * constructor must run before unbind, and unbind may run only once, because the stored target is
 * its only state.
 */
package com.pelrefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.lgwifilib.lgEyeView;
import com.pelrefen.R;

public class FlyVRActivity_ViewBinding implements Unbinder {
    private FlyVRActivity target;

    /**
     * Searches the window's decor view, so setContentView must already have run.
     */
    @UiThread
    public FlyVRActivity_ViewBinding(FlyVRActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is missing or holds another type, naming the field from the
     * quoted text. Fields before the failing one stay assigned.
     */
    @UiThread
    public FlyVRActivity_ViewBinding(FlyVRActivity target, View source) {
        this.target = target;

        target.lgviewLeft = Utils.findRequiredViewAsType(source, R.id.lgview_left, "field 'lgviewLeft'", lgEyeView.class);
        target.lgviewRight = Utils.findRequiredViewAsType(source, R.id.lgview_right, "field 'lgviewRight'", lgEyeView.class);
        target.wifistate = Utils.findRequiredViewAsType(source, R.id.wifistate, "field 'wifistate'", ImageView.class);
        target.ivGps = Utils.findRequiredViewAsType(source, R.id.iv_gps, "field 'ivGps'", ImageView.class);
        target.tvGpsnum = Utils.findRequiredViewAsType(source, R.id.tv_gpsnum, "field 'tvGpsnum'", TextView.class);
        target.icBattery = Utils.findRequiredViewAsType(source, R.id.ic_battery, "field 'icBattery'", ImageView.class);
        target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
        target.wifistateRight = Utils.findRequiredViewAsType(source, R.id.wifistate_right, "field 'wifistateRight'", ImageView.class);
        target.ivGpsRight = Utils.findRequiredViewAsType(source, R.id.iv_gps_right, "field 'ivGpsRight'", ImageView.class);
        target.tvGpsnumRight = Utils.findRequiredViewAsType(source, R.id.tv_gpsnum_right, "field 'tvGpsnumRight'", TextView.class);
        target.icBatteryRight = Utils.findRequiredViewAsType(source, R.id.ic_battery_right, "field 'icBatteryRight'", ImageView.class);
        target.icBackRight = Utils.findRequiredViewAsType(source, R.id.ic_back_right, "field 'icBackRight'", ImageView.class);
    }

    /**
     * A second call throws IllegalStateException because the stored target is cleared first. After
     * this, all twelve fields on the activity are null.
     */
    @Override
    @CallSuper
    public void unbind() {
        FlyVRActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lgviewLeft = null;
        target.lgviewRight = null;
        target.wifistate = null;
        target.ivGps = null;
        target.tvGpsnum = null;
        target.icBattery = null;
        target.icBack = null;
        target.wifistateRight = null;
        target.ivGpsRight = null;
        target.tvGpsnumRight = null;
        target.icBatteryRight = null;
        target.icBackRight = null;
    }
}
