/*
 * Fills the view fields of a FlyGPSActivity from its layout and empties them again. One
 * constructor looks up each field's view by resource id inside a root view and stores it straight
 * into the activity's field. By default that root is the activity window's decor view. unbind
 * later sets the same fields back to null and drops the link to the activity. Binding must come
 * first and unbind may run only once, because the saved target is the only state and a second call
 * finds it already cleared.
 */
package com.pelrefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.zenvevan.lgwifilib.lgEyeView;
import com.pelrefen.R;
import com.pelrefen.widget.RadarScanView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and release all of its view
 * references through a single unbind call.
 */
public class FlyGPSActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled; it is non-null from construction until unbind, and
     * unbind uses its null value to detect a repeated call.
     */
    private FlyGPSActivity target;

    /**
     * Searches the window's decor view, so the activity's content view must already be set, or
     * every required lookup below fails.
     */
    @UiThread
    public FlyGPSActivity_ViewBinding(FlyGPSActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view that holds every id listed below. The lookups run in order, and the
     * first missing or wrongly typed view throws, leaving the earlier fields assigned and the
     * later ones untouched.
     */
    @UiThread
    public FlyGPSActivity_ViewBinding(FlyGPSActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
        // text only names the field in the error thrown when the id is absent or the view has
        // another type, so it should match the field name.
        target.ivGps = Utils.findRequiredViewAsType(source, R.id.iv_gps, "field 'ivGps'", ImageView.class);
        target.tvGpsnum = Utils.findRequiredViewAsType(source, R.id.tv_gpsnum, "field 'tvGpsnum'", TextView.class);
        target.wifistate = Utils.findRequiredViewAsType(source, R.id.wifistate, "field 'wifistate'", ImageView.class);
        target.icBattery = Utils.findRequiredViewAsType(source, R.id.ic_battery, "field 'icBattery'", ImageView.class);
        target.icTakebtn = Utils.findRequiredViewAsType(source, R.id.ic_takebtn, "field 'icTakebtn'", ImageView.class);
        target.tvRectime = Utils.findRequiredViewAsType(source, R.id.tv_rectime, "field 'tvRectime'", TextView.class);
        target.icFlyreturn = Utils.findRequiredViewAsType(source, R.id.ic_flyreturn, "field 'icFlyreturn'", ImageView.class);
        target.icFollow = Utils.findRequiredViewAsType(source, R.id.ic_follow, "field 'icFollow'", ImageView.class);
        target.icSurround = Utils.findRequiredViewAsType(source, R.id.ic_surround, "field 'icSurround'", ImageView.class);
        target.icAssign = Utils.findRequiredViewAsType(source, R.id.ic_assign, "field 'icAssign'", ImageView.class);
        target.zoomUp = Utils.findRequiredViewAsType(source, R.id.zoom_up, "field 'zoomUp'", ImageView.class);
        target.leida = Utils.findRequiredViewAsType(source, R.id.leida, "field 'leida'", ImageView.class);
        target.icCompsensor = Utils.findRequiredViewAsType(source, R.id.ic_compsensor, "field 'icCompsensor'", ImageView.class);
        // The layout must declare lgEyeView, or a subclass of it, under glview01, or the cast
        // fails.
        target.glview01 = Utils.findRequiredViewAsType(source, R.id.glview01, "field 'glview01'", lgEyeView.class);
        // RadarScanView comes from the app's own widget package; a plain View under this id would
        // fail the cast.
        target.radarscanview = Utils.findRequiredViewAsType(source, R.id.radarscanview, "field 'radarscanview'", RadarScanView.class);
        // Here and at sw_oran below, the layout entry must be a Switch; a checkbox or toggle
        // button fails the cast.
        target.icTakepvState = Utils.findRequiredViewAsType(source, R.id.ic_takepv_state, "field 'icTakepvState'", Switch.class);
        // The AutoRelativeLayout and AutoLinearLayout bindings need those exact library classes in
        // the layout; a standard RelativeLayout under these ids fails the cast.
        target.radarlayout = Utils.findRequiredViewAsType(source, R.id.radarlayout, "field 'radarlayout'", AutoRelativeLayout.class);
        target.mapUplayout = Utils.findRequiredViewAsType(source, R.id.map_uplayout, "field 'mapUplayout'", AutoRelativeLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        // A MapView shows no map until its owner forwards lifecycle calls to it; this line only
        // stores the reference.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.layout_gps01 = Utils.findRequiredViewAsType(source, R.id.layout_gps01, "field 'layout_gps01'", AutoRelativeLayout.class);
        target.icFlyfolder = Utils.findRequiredViewAsType(source, R.id.ic_flyfolder, "field 'icFlyfolder'", ImageView.class);
        target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
        target.icGpssetting = Utils.findRequiredViewAsType(source, R.id.ic_gpssetting, "field 'icGpssetting'", ImageView.class);
        target.icFlyjilu = Utils.findRequiredViewAsType(source, R.id.ic_flyjilu, "field 'icFlyjilu'", ImageView.class);
        target.icVr = Utils.findRequiredViewAsType(source, R.id.ic_vr, "field 'icVr'", ImageView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
        target.gpstoolsLayout = Utils.findRequiredViewAsType(source, R.id.gpstools_layout, "field 'gpstoolsLayout'", AutoLinearLayout.class);
        target.icFollowback = Utils.findRequiredViewAsType(source, R.id.ic_followback, "field 'icFollowback'", ImageView.class);
        target.tvFollowlenght = Utils.findRequiredViewAsType(source, R.id.tv_followlenght, "field 'tvFollowlenght'", TextView.class);
        target.tvFollowhight = Utils.findRequiredViewAsType(source, R.id.tv_followhight, "field 'tvFollowhight'", TextView.class);
        target.followlayout = Utils.findRequiredViewAsType(source, R.id.followlayout, "field 'followlayout'", AutoRelativeLayout.class);
        target.icFlyviewhide = Utils.findRequiredViewAsType(source, R.id.ic_flyviewhide, "field 'icFlyviewhide'", ImageView.class);
        target.followTips1 = Utils.findRequiredViewAsType(source, R.id.follow_tips1, "field 'followTips1'", AutoRelativeLayout.class);
        // The field and id names differ here: followTips2 is read from ic_follow_tips2. Renaming
        // either side means editing this line and the matching line in unbind.
        target.followTips2 = Utils.findRequiredViewAsType(source, R.id.ic_follow_tips2, "field 'followTips2'", ImageView.class);
        // icFlystart is typed TextView despite its prefix, so an ImageView under ic_flystart would
        // fail the cast.
        target.icFlystart = Utils.findRequiredViewAsType(source, R.id.ic_flystart, "field 'icFlystart'", TextView.class);
        target.icFlystop = Utils.findRequiredViewAsType(source, R.id.ic_flystop, "field 'icFlystop'", ImageView.class);
        target.icFlyoff = Utils.findRequiredViewAsType(source, R.id.ic_flyoff, "field 'icFlyoff'", ImageView.class);
        target.icFlyicon = Utils.findRequiredViewAsType(source, R.id.ic_flyicon, "field 'icFlyicon'", ImageView.class);
        target.tvSurroundraiod = Utils.findRequiredViewAsType(source, R.id.tv_surroundraiod, "field 'tvSurroundraiod'", TextView.class);
        target.tvSurroundhight = Utils.findRequiredViewAsType(source, R.id.tv_surroundhight, "field 'tvSurroundhight'", TextView.class);
        // surroundlayout is read from the id ic_surroundlayout, another place where the field and
        // id names differ.
        target.surroundlayout = Utils.findRequiredViewAsType(source, R.id.ic_surroundlayout, "field 'surroundlayout'", AutoRelativeLayout.class);
        target.assigncount = Utils.findRequiredViewAsType(source, R.id.assigncount, "field 'assigncount'", TextView.class);
        target.assignjuli = Utils.findRequiredViewAsType(source, R.id.assignjuli, "field 'assignjuli'", TextView.class);
        target.assignlayout = Utils.findRequiredViewAsType(source, R.id.assignlayout, "field 'assignlayout'", AutoRelativeLayout.class);
        target.assignnumbe1 = Utils.findRequiredViewAsType(source, R.id.assignnumbe1, "field 'assignnumbe1'", TextView.class);
        target.assignnumbe2 = Utils.findRequiredViewAsType(source, R.id.assignnumbe2, "field 'assignnumbe2'", TextView.class);
        target.assigncourentjuli = Utils.findRequiredViewAsType(source, R.id.assigncourentjuli, "field 'assigncourentjuli'", TextView.class);
        target.assignlayoutips = Utils.findRequiredViewAsType(source, R.id.assignlayoutips, "field 'assignlayoutips'", AutoRelativeLayout.class);
        target.swOran = Utils.findRequiredViewAsType(source, R.id.sw_oran, "field 'swOran'", Switch.class);
        target.tvLongitude = Utils.findRequiredViewAsType(source, R.id.tv_longitude, "field 'tvLongitude'", TextView.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.speedHTitle = Utils.findRequiredViewAsType(source, R.id.speedHTitle, "field 'speedHTitle'", TextView.class);
        target.speedVTitle = Utils.findRequiredViewAsType(source, R.id.speedVTitle, "field 'speedVTitle'", TextView.class);
        target.tvSpeedH = Utils.findRequiredViewAsType(source, R.id.tv_speedH, "field 'tvSpeedH'", TextView.class);
        target.tvLatitude = Utils.findRequiredViewAsType(source, R.id.tv_latitude, "field 'tvLatitude'", TextView.class);
        target.tvJulitop = Utils.findRequiredViewAsType(source, R.id.tv_julitop, "field 'tvJulitop'", TextView.class);
        target.tvSpeedV = Utils.findRequiredViewAsType(source, R.id.tv_speedV, "field 'tvSpeedV'", TextView.class);
        target.tvFollow01 = Utils.findRequiredViewAsType(source, R.id.tv_follow01, "field 'tvFollow01'", TextView.class);
        target.tvFollow02 = Utils.findRequiredViewAsType(source, R.id.tv_follow02, "field 'tvFollow02'", TextView.class);
        target.surround01 = Utils.findRequiredViewAsType(source, R.id.surround01, "field 'surround01'", TextView.class);
        target.surround02 = Utils.findRequiredViewAsType(source, R.id.surround02, "field 'surround02'", TextView.class);
        // findRequiredView skips the cast, so changeView accepts any View subclass the layout puts
        // under this id.
        target.changeView = Utils.findRequiredView(source, R.id.changeView, "field 'changeView'");
        target.lowbatterytips = Utils.findRequiredViewAsType(source, R.id.lowbatterytips, "field 'lowbatterytips'", TextView.class);
        target.surroundswlayout = Utils.findRequiredViewAsType(source, R.id.surroundswlayout, "field 'surroundswlayout'", AutoRelativeLayout.class);
        target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
        target.lowBatteryNotice = Utils.findRequiredViewAsType(source, R.id.lowBatteryNotice, "field 'lowBatteryNotice'", TextView.class);
        target.clockwise = Utils.findRequiredViewAsType(source, R.id.clockwise, "field 'clockwise'", TextView.class);
        target.anticlockwis = Utils.findRequiredViewAsType(source, R.id.anticlockwis, "field 'anticlockwis'", TextView.class);
        // Adding a field to the activity needs a lookup here and a matching null assignment in
        // unbind. Without them the new field stays null, or keeps its view after unbinding.
        target.followNotice = Utils.findRequiredViewAsType(source, R.id.followNotice, "field 'followNotice'", TextView.class);
    }

    /**
     * Subclasses that override this must call it. It reads the target once, rejects a second call
     * with IllegalStateException, and clears the stored target before touching the fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        FlyGPSActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the link before the fields means the check above rejects any later call, even
        // while the fields are still being emptied.
        this.target = null;

        // Every field set in the constructor is set to null below, so the activity stops holding
        // the views and any later use of them through the activity sees null.
        target.ivGps = null;
        target.tvGpsnum = null;
        target.wifistate = null;
        target.icBattery = null;
        target.icTakebtn = null;
        target.tvRectime = null;
        target.icFlyreturn = null;
        target.icFollow = null;
        target.icSurround = null;
        target.icAssign = null;
        target.zoomUp = null;
        target.leida = null;
        target.icCompsensor = null;
        target.glview01 = null;
        target.radarscanview = null;
        target.icTakepvState = null;
        target.radarlayout = null;
        target.mapUplayout = null;
        target.mainLayout = null;
        // This drops only the reference; it does not end the map's lifecycle.
        target.mapView = null;
        target.layout_gps01 = null;
        target.icFlyfolder = null;
        target.icBack = null;
        target.icGpssetting = null;
        target.icFlyjilu = null;
        target.icVr = null;
        target.point = null;
        target.gpstoolsLayout = null;
        target.icFollowback = null;
        target.tvFollowlenght = null;
        target.tvFollowhight = null;
        target.followlayout = null;
        target.icFlyviewhide = null;
        target.followTips1 = null;
        target.followTips2 = null;
        target.icFlystart = null;
        target.icFlystop = null;
        target.icFlyoff = null;
        target.icFlyicon = null;
        target.tvSurroundraiod = null;
        target.tvSurroundhight = null;
        target.surroundlayout = null;
        target.assigncount = null;
        target.assignjuli = null;
        target.assignlayout = null;
        target.assignnumbe1 = null;
        target.assignnumbe2 = null;
        target.assigncourentjuli = null;
        target.assignlayoutips = null;
        target.swOran = null;
        target.tvLongitude = null;
        target.tvHeight = null;
        target.speedHTitle = null;
        target.speedVTitle = null;
        target.tvSpeedH = null;
        target.tvLatitude = null;
        target.tvJulitop = null;
        target.tvSpeedV = null;
        target.tvFollow01 = null;
        target.tvFollow02 = null;
        target.surround01 = null;
        target.surround02 = null;
        target.changeView = null;
        target.lowbatterytips = null;
        target.surroundswlayout = null;
        target.notice = null;
        target.lowBatteryNotice = null;
        target.clockwise = null;
        target.anticlockwis = null;
        target.followNotice = null;
    }
}
