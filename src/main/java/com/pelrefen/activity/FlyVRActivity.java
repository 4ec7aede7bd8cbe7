/*
 * Shows the received video twice, side by side in two eye views, with a wifi icon, satellite count
 * and battery icon above each half. onCreate makes this screen the link's callback target. From
 * then on CallbackStream draws each YUV frame into both views, CallbackParameters decodes status
 * replies into the battery and satellite readouts, and a one-second timer copies the shared
 * receiver's strength into both wifi icons. The "GPS" extra picks which opening screen's receiver
 * is used and hides the GPS readouts when false. onDestroy stops the timer and gives up the
 * callbacks.
 */
package com.pelrefen.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifilib.lgEyeView;
import com.pelrefen.R;
import com.pelrefen.utils.WifiStateReceiver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 飞控的视频界面
 */
public class FlyVRActivity extends BaseActivity implements View.OnClickListener,LogicWiFi.LogicWiFiInterface {
    @BindView(R.id.lgview_left)
    lgEyeView lgviewLeft;
    @BindView(R.id.lgview_right)
    lgEyeView lgviewRight;
    @BindView(R.id.wifistate)
    ImageView wifistate;
    @BindView(R.id.iv_gps)
    ImageView ivGps;
    @BindView(R.id.tv_gpsnum)
    TextView tvGpsnum;
    @BindView(R.id.ic_battery)
    ImageView icBattery;
    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.wifistate_right)
    ImageView wifistateRight;
    @BindView(R.id.iv_gps_right)
    ImageView ivGpsRight;
    @BindView(R.id.tv_gpsnum_right)
    TextView tvGpsnumRight;
    @BindView(R.id.ic_battery_right)
    ImageView icBatteryRight;
    @BindView(R.id.ic_back_right)
    ImageView icBackRight;

    private Timer timer;
    private WifiStateReceiver wifistatereceiver;
    /**
     * The last level pushed to the wifi icons, read and written only on the UI thread. Because it
     * starts at 0, a first reading of 0 changes nothing.
     */
    private int signalLevel = 0;
    private boolean isGps;
    private Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyvr);
        ButterKnife.bind(this);
        // This must be read before initViews, which hides the GPS and battery readouts when it is
        // false.
        isGps = getIntent().getBooleanExtra("GPS", false);
        initViews();
        LogicWiFi.getInstance().Interface = this;
        // The receiver is borrowed from a static field of the opening screen, not created or
        // registered here, so onDestroy only drops the reference.
        wifistatereceiver = isGps ? FlyGPSActivity.wifistatereceiver : FlyContryActivity.wifistatereceiver;
        setWifiState();
    }

    /**
     * 设置wifi信号和图标的显示
     */
    private void setWifiState() {
        if (timer == null) {
            timer = new Timer();
            // Runs at once and then every 1000 ms on the timer's own thread, never the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The receiver comes from a static field of the opening screen and may be null.
                    // No reading is taken without a connection.
                    if (wifistatereceiver != null &&
                            LogicWiFi.getInstance().IsConnect() == 1) {
                        int strength = wifistatereceiver.getStrength(FlyVRActivity.this);
                        // Clamps to the highest icon level used here; for example, a strength of 6
                        // becomes 4.
                        if (strength > 4) {
                            strength = 4;
                        }
                        // A fixed copy, because the UI-thread runnable can only capture
                        // effectively final locals.
                        int finalStrength = strength;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Touches the icons only when the level changes; with signalLevel
                                // at 4, repeated readings of 6 do nothing.
                                if (signalLevel != finalStrength) {
                                    wifistate.setImageLevel(finalStrength);
                                    wifistateRight.setImageLevel(finalStrength);

                                    signalLevel = finalStrength;
                                }
                            }
                        });
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Both halves show flybg until CallbackStream draws a frame and makes the background
        // transparent.
        lgviewLeft.setBackgroundResource(R.drawable.flybg);
        lgviewRight.setBackgroundResource(R.drawable.flybg);
        lgviewLeft.EnableTouches = false;
        lgviewRight.EnableTouches = false;
        lgviewLeft.setEyeModle(0);
        lgviewRight.setEyeModle(0);
        if (!isGps) {
            ivGps.setVisibility(View.GONE);
            tvGpsnum.setVisibility(View.GONE);
            icBattery.setVisibility(View.GONE);

            ivGpsRight.setVisibility(View.GONE);
            tvGpsnumRight.setVisibility(View.GONE);
            icBatteryRight.setVisibility(View.GONE);

        }
        icBack.setOnClickListener(this);
        icBackRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back_right:
            case R.id.ic_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void CallbackSdCarState(LogicWiFi.lgSdCarStatusInFo SCSInFo) {

    }

    @Override
    public void CallbackSdCarBasicInFo(LogicWiFi.lgSdCarBasicInFo InFo) {

    }

    @Override
    public void CallbackSdCarDlState(LogicWiFi.lgSdCarDlState ScdlStatus) {

    }

    @Override
    public void CallbackSdCarFileInFo(LogicWiFi.lgSdCarFileInFo FileNodeArray) {

    }

    @Override
    public void CallbackBroadcastInFo(LogicWiFi.lgBroadcastInFo bInFo) {

    }

    @Override
    public void CallbackConnectState(int status) {

    }

    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {
        if (RecvInFoArray == null) {
            return;
        }
        // The 0xA6 0x8B replies: battery, satellites and the two low-voltage levels, read as
        // FlyGPSActivity.refeshFlyGPSDatas1 reads them, shown on both halves.
        for (LogicWiFi.lgRecvInFo info : RecvInFoArray) {
            // Stops at the first null entry, so no entry after it is read.
            if (info == null) {
                break;
            }
            byte[] data = info.Data;
            if (info.KeyId != LogicWiFi.getInstance().getSerialNFCDataKid() || data == null
                    || data[0] != (byte) 0xa6 || data[1] != (byte) 0x8b) {
                continue;
            }
            // The low six bits come from bits 2-7 of byte 8 and bit 6 from bit 0 of byte 9, capped
            // at 100. For example, 0x64 and 0x01 give 25 | 64 = 89.
            int battery = Math.min((data[8] >> 2) & 0x3f | (data[9] << 6) & 0x7f, 100);
            // Bits 5-7 of byte 11 form the low three bits and bits 0-1 of byte 12 form bits 3-4,
            // giving 0..31. For example, 0xA0 and 0x01 give 5 | 8 = 13.
            int satellite = (data[11] >> 5) & 0x07 | (data[12] << 3) & 0x18;
            int lowState = (data[9] & 0x07) >> 1;
            // lowState 1 forces icon level 6, lowState 2 forces level 1, and 0 or 3 show the
            // decoded battery value.
            int level = lowState == 0x01 ? 6 : lowState == 0x02 ? 1 : battery;
            // When several entries match in one array, later ones overwrite these, so the last one
            // wins.
            icBattery.setImageLevel(level);
            icBatteryRight.setImageLevel(level);
            tvGpsnum.setText(satellite + "");
            tvGpsnumRight.setText(satellite + "");
        }
    }

    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
        if (InFo == null || FrameBuf == null) {
            return;
        }
        // Only stream format 0 is drawn; frames in any other format are dropped.
        if (InFo.StreamFormat == 0) {
            // onDestroy nulls these views, so frames that still arrive afterwards are not drawn.
            if (lgviewLeft!=null&&lgviewRight!=null) {
                lgviewLeft.DrawYUV(FrameBuf, InFo.Width, InFo.Height);
                lgviewRight.DrawYUV(FrameBuf, InFo.Width, InFo.Height);
                lgviewLeft.setBackgroundResource(R.color.transparent);
                lgviewRight.setBackgroundResource(R.color.transparent);
            }
        }
    }

    @Override
    public void CallbackCapturePhoto(String photoname) {

    }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] data) {

    }

    @Override
    public void CallbackRecYuv(byte[] data, int w, int h) {

    }

    @Override
    public void CallbackUpgrade(int mRecvCount, int mFileCout) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further runs of the strength task.
        if (timer!=null) {
            timer.cancel();
            timer =null;
        }
        wifistatereceiver=null;
        // The screen resumed under this one has already taken the link's callbacks back.
        if (LogicWiFi.getInstance().Interface == this) LogicWiFi.getInstance().Interface = null;
        // Replaces the content with view_null, then drops the eye-view references that
        // CallbackStream checks.
        setContentView(R.layout.view_null);
        lgviewLeft=null;
        lgviewRight=null;

    }
}
