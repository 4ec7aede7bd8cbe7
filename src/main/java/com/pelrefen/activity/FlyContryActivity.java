/*
 * Drives a remote-control screen. It shows the live video stream from a LogicWiFi connection and
 * reads two rockers, three seek bars, a track-drawing view and, when enabled, a gravity sensor.
 * Every 40 ms it packs these inputs into a 10-byte control packet and sends it through LogicWiFi.
 * Connection changes and record-timer ticks reach the UI through mHandler, which starts or stops
 * the packet timer and updates the record-time text. Buttons toggle screen modes (phone mode,
 * track mode, tool panels, sensor tips) or set flag bits in datas and turnupDatas for the packet
 * timer to read. The activity attaches itself as the library's callback target in initWiFi and
 * onResume and detaches in onPause; the Wi-Fi state receiver is registered once after a connection
 * and unregistered in onDestroy.
 */
package com.pelrefen.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifilib.lgEyeView;
import com.zenvevan.utils.FileManager;
import com.zenvevan.utils.TimeUtils;
import com.pelrefen.R;
import com.pelrefen.utils.SPUtils;
import com.pelrefen.utils.WifiStateReceiver;
import com.pelrefen.widget.GravitySensor;
import com.pelrefen.widget.MyTarckView;
import com.pelrefen.widget.RockerView;
import com.pelrefen.widget.Seekbar_H;
import com.pelrefen.widget.Seekbar_V;
import com.pelrefen.widget.WaveView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One object serves as click, touch and check-change listener and as the LogicWiFi callback
 * target, so onClick, onTouch and onCheckedChanged dispatch by view id or tag.
 */
public class FlyContryActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, LogicWiFi.LogicWiFiInterface, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "FlyContryActivity";
    @BindView(R.id.wifistate)
    ImageView wifistate;
    @BindView(R.id.ic_flyback)
    ImageView icFlyback;
    @BindView(R.id.ic_contrmode)
    ImageView icContrmode;
    @BindView(R.id.ic_trackeyes)
    ImageView icTrackeyes;
    @BindView(R.id.ic_takepv_state)
    Switch icTakepvState;
    @BindView(R.id.ic_takebtn)
    ImageView icTakebtn;

    @BindView(R.id.ic_flyfolder)
    ImageView icFlyfolder;
    @BindView(R.id.ic_stop)
    ImageView icStop;
    @BindView(R.id.ic_takeon)
    ImageView icTakeon;
    @BindView(R.id.ic_track)
    ImageView icTrack;
    @BindView(R.id.ic_flymore)
    ImageView icFlymore;
    @BindView(R.id.ic_trackspeedsub)
    ImageView icTrackspeedsub;
    @BindView(R.id.ic_trackspeedadd)
    ImageView icTrackspeedadd;
    /**
     * Static and looked up with findViewById in initViews instead of being bound by ButterKnife.
     */
    public static ImageView trackball;
    @BindView(R.id.seekbar01)
    Seekbar_H seekbar01;
    @BindView(R.id.seekbar02)
    Seekbar_H seekbar02;
    @BindView(R.id.seekbar03)
    Seekbar_V seekbar03;
    @BindView(R.id.mytrackview)
    MyTarckView mytrackview;
    @BindView(R.id.rock01)
    RockerView rock01;
    @BindView(R.id.rock02)
    RockerView rock02;
    @BindView(R.id.tv_rectime)
    TextView tvRectime;
    @BindView(R.id.iv_p)
    ImageView ivp;
    @BindView(R.id.ic_cheacktools_state)
    Switch icCheackState;
    @BindView(R.id.glview01)
    lgEyeView glview01;

    @BindView(R.id.waveview)
    WaveView waveview;

    @BindView(R.id.ic_flyspeed)
    ImageView icFlyspeed;
    @BindView(R.id.ic_flyajust)
    ImageView icFlyajust;
    @BindView(R.id.ic_flynoheader)
    ImageView icFlynoheader;
    @BindView(R.id.ic_flyvr)
    ImageView icFlyvr;
    @BindView(R.id.ic_sensor)
    ImageView icSensor;

    /**
     * isRegister makes sure the receiver is registered at most once and unregistered only if
     * registered. isConnect gates sendDatas, so no packet timer starts while it is false.
     */
    private boolean isRegister, isConnect;
    /**
     * isPhoneMode is true while control packets are stopped and the on-screen controls are hidden.
     * isTakeVideo picks video over photo for the shutter button. isTrackOpen selects the track
     * branch inside the packet timer.
     */
    private boolean isPhoneMode, isTakeVideo, isTrackOpen, isToolsMore, isSpeedH;
    /**
     * Created in onCreate with the wifistate icon; registered only once a connection is seen, in
     * mHandler or onResume.
     */
    public static WifiStateReceiver wifistatereceiver;
    private IntentFilter filter;

    private LogicWiFi logicWiFi;
    /**
     * isTakeOn alternates on each take-on press and picks which flag bit that press pulses.
     * isSensorOpen makes the packet timer read the gravity sensor instead of rock02. isNoHeader
     * mirrors bit 0x80 of turnupDatas[0]. isSensorTps tracks whether rock02 shows the sensor tips
     * image.
     */
    private boolean istoolsOpen, isSensorOpen, isTakeOn, isAudioOpen, isNoHeader, isSensorTps;
    /**
     * Tracking speed step, clamped to 0..2 by the add and subtract buttons and shown as the level
     * of trackspeedbg.
     */
    private int rate;
    /**
     * Non-null exactly while the packet timer runs; stopSendDatas nulls it so that sendDatas can
     * create a new one.
     */
    private Timer sendDataTimer;
    private String videoName;
    /**
     * Control packet layout: bytes 0-3 stick axes, byte 4 constant 32, bytes 5-7 seek bars with
     * speed and flag bits, byte 8 one-shot flag bits (0x08, 0x10, 0x20), byte 9 checksum.
     */
    private byte[] datas = new byte[10];
    /**
     * Flag byte whose bits 0x40 (take-on pulse) and 0x80 (no-header) are added into packet byte 7
     * on every tick.
     */
    private byte[] turnupDatas = new byte[1];


    /**
     * Message codes for mHandler; connection callbacks and the record timer run off the UI thread,
     * so they post these codes instead of touching views.
     */
    public static final int ISCONNECTED = 1, DISCONNECT = 2, TIME_UPDATE = 100;
    private Timer recTimer;
    /**
     * Either 0 or -128 (0x80); added to packet byte 5 to carry the high/low speed choice.
     */
    private byte speedDatas;

    private GravitySensor gravitySensor;

    @BindView(R.id.layout_controseek)
    AutoLinearLayout layoutControseek;
    @BindView(R.id.touch_toolsclose)
    View touchToolsclose;
    @BindView(R.id.touch_tools)
    View touchTools;
    @BindView(R.id.tools_layout)
    AutoLinearLayout toolsLayout;

    @BindView(R.id.iv_view)
    ImageView ivView;

    @BindView(R.id.iv_closeeyebg)
    ImageView closeeyebg;
    @BindView(R.id.layout_trackspeed)
    AutoLinearLayout layoutTrackspeed;
    @BindView(R.id.trackspeedbg)
    ImageView trackspeedbg;

    /**
     * Starts true, matching the hidden close-eye overlay; trackClose restores it to true when
     * leaving track mode.
     */
    private boolean isTrackEyesOpen = true;


    /**
     * Created in a field initializer, so it is bound to the thread that creates the activity, the
     * main thread, and every case below may touch views.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISCONNECTED:
                    // Registering on first connection keeps the receiver from running before any
                    // link exists; the flag prevents a second registration on reconnect.
                    if (!isRegister) {
                        registerReceiver(wifistatereceiver, filter);
                        isRegister = true;
                    }

                    isConnect = true;
                    // In phone mode the packet timer stays off; leaving phone mode in changeMode
                    // restarts it.
                    if (!isPhoneMode) sendDatas();

                    break;
                case DISCONNECT:
                    // A non-zero RecordState means a recording is active; it is closed before the
                    // link state is cleared so the file and timer are finalised.
                    if (logicWiFi.RecordState() != 0) {
                        stopVideo();
                    }
                    wifistate.setImageLevel(0);
                    isConnect = false;
                    stopSendDatas();
                    break;
                case TIME_UPDATE:

                    // Preformatted by TimeUtils.formatTime in StartTimerTask's timer thread.
                    String recordTime = (String) msg.obj;

                    tvRectime.setText(recordTime);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly);
        // Must run before initViews, which uses every bound view.
        ButterKnife.bind(this);
        // Read once here; startVideo passes this flag to StartRecord, so a changed setting takes
        // effect only when the screen is recreated.
        isAudioOpen = (boolean) SPUtils.get(this, "AudioCapture", false);
        initViews();
        initWiFi();
        wifistatereceiver = new WifiStateReceiver(this, wifistate);
        // The filter is only built here; mHandler or onResume registers the receiver with it once
        // a connection exists.
        filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }


    private void initWiFi() {
        logicWiFi = LogicWiFi.getInstance();
        logicWiFi.Interface = this;

    }

    private void initViews() {
        // Placeholder background; CallbackStream replaces it with transparent once a YUV frame is
        // drawn.
        glview01.setBackgroundResource(R.drawable.flybg);
        glview01.EnableTouches = false;
        glview01.setEyeModle(0);

        //初始化所有控件的背景状态为灰色
        icFlyback.setImageResource(R.drawable.ic_back_g);
        // Every control starts with its grey "_g" image; the first touch on ivView swaps in the
        // normal selectors.
        icContrmode.setImageResource(R.drawable.ic_contor_g);
        icFlyfolder.setImageResource(R.drawable.ic_file_g);
        icTakebtn.setImageResource(R.drawable.ic_picvivbtn_pre_g);
        icFlymore.setImageResource(R.drawable.ic_more_g);
        icTakeon.setImageResource(R.drawable.ic_takeon_g);
        icStop.setImageResource(R.drawable.ic_stop_g);

        seekbar01.setAddImage(R.drawable.ic_seekadd_g);
        seekbar01.setSubImage(R.drawable.ic_seeksub_g);
        seekbar02.setAddImage(R.drawable.ic_seekadd_g);
        seekbar02.setSubImage(R.drawable.ic_seeksub_g);
        seekbar03.setAddImage(R.drawable.ic_seekadd_g);
        seekbar03.setSubImage(R.drawable.ic_seeksub_g);
        rock01.setRockBgImg(R.drawable.rock_bg_g);
        rock01.setRockBtnImg(R.drawable.rock_btn_g);
        rock02.setRockBgImg(R.drawable.rock_bg_g);
        rock02.setRockBtnImg(R.drawable.rock_btn_g);

        trackball = (ImageView) findViewById(R.id.ic_trackball);

        // The sensor object is created here but not started; openGracitySemsor starts it and
        // closeGracitySemsor ends it.
        gravitySensor = new GravitySensor(this);

        icFlyback.setOnClickListener(this);
        icContrmode.setOnClickListener(this);
        icTakepvState.setOnCheckedChangeListener(this);
        icTakebtn.setOnClickListener(this);
        icStop.setOnClickListener(this);
        icTakeon.setOnClickListener(this);
        icTrack.setOnClickListener(this);
        icTrackeyes.setOnClickListener(this);

        icTrackspeedsub.setOnClickListener(this);
        icTrackspeedadd.setOnClickListener(this);

        icSensor.setOnClickListener(this);
        icFlyvr.setOnClickListener(this);
        icFlyfolder.setOnClickListener(this);
        icFlyspeed.setOnClickListener(this);
        icFlynoheader.setOnClickListener(this);
        icFlyajust.setOnClickListener(this);
        icFlymore.setOnClickListener(this);

        icTakeon.setOnClickListener(this);

        touchTools.setOnTouchListener(this);
        touchToolsclose.setOnTouchListener(this);

        // ivView covers the screen until first touched; the touch switches all controls to their
        // active images and removes the cover.
        ivView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                icTakepvState.setTrackResource(R.drawable.switch_bg);
                icTakepvState.setThumbResource(R.drawable.sel_switchvideo);

                icFlyback.setImageResource(R.drawable.sel_flybackwhite);
                icContrmode.setImageResource(R.drawable.ic_contor);
                icFlyfolder.setImageResource(R.drawable.sel_flyfolder);
                icTakebtn.setImageResource(R.drawable.sel_takepicbtn);
                icFlymore.setImageResource(R.drawable.sel_flymore);
                icTakeon.setImageResource(R.drawable.ic_takeon_nor);
                icStop.setImageResource(R.drawable.ic_stop_nor);

                seekbar01.setAddImage(R.drawable.sel_seekbaradd);
                seekbar01.setSubImage(R.drawable.sel_seekbarsub);
                seekbar01.setTextCorlor(Color.WHITE);
                seekbar02.setTextCorlor(Color.WHITE);
                seekbar03.setTextCorlor(Color.WHITE);
                seekbar02.setAddImage(R.drawable.sel_seekbaradd);
                seekbar02.setSubImage(R.drawable.sel_seekbarsub);
                seekbar03.setAddImage(R.drawable.sel_seekbaradd);
                seekbar03.setSubImage(R.drawable.sel_seekbarsub);
                rock01.setRockBgImg(R.drawable.rock_bg);
                rock01.setRockBtnImg(R.drawable.rock_btn);
                rock02.setRockBgImg(R.drawable.rock_bg);
                rock02.setRockBtnImg(R.drawable.rock_btn);

                ivView.setVisibility(View.GONE);
                // Returning true consumes the touch, so it does not also reach the controls
                // underneath.
                return true;
            }
        });

        RelativeLayout.LayoutParams controseekLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Sizes are fractions of the MyApplication screen size; on a 1920 × 1080 screen this gives
        // 1550 × 799 px.
        controseekLayoutParams.width = (int) (MyApplication.width * 0.8073);
        controseekLayoutParams.height = (int) (MyApplication.height * 0.74);
        controseekLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutControseek.setLayoutParams(controseekLayoutParams);
        //rocker layoutparams
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This single params object is given to rock01, rock02 and waveview, so a later change to
        // it affects all three.
        layoutParams.width = (int) (MyApplication.width * 0.305f);
        layoutParams.height = (int) (MyApplication.height * 0.54f);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rock01.setLayoutParams(layoutParams);
        rock02.setLayoutParams(layoutParams);
        waveview.setLayoutParams(layoutParams);
        // The wave grows from 5.5 % to 11 % of screen height, e.g. 59.4 px to 118.8 px on a 1080
        // px tall screen.
        waveview.setInitialRadius((float) (MyApplication.height * 0.055));
        waveview.setMaxRadius((float) (MyApplication.height * 0.11));
        waveview.setColor(Color.WHITE);
        waveview.setStyle(Paint.Style.STROKE);
        // rock02 gets the wave view and this activity so it can drive the sensor-tips wave itself.
        rock02.setWaveView(waveview);
        rock02.setActivity(this);
//seekbar03 layoutparams

        RelativeLayout.LayoutParams seekVlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekVlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        seekVlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        seekVlayoutParams.rightMargin = (int) (MyApplication.width * 0.010);
        seekbar03.setLayoutParams(seekVlayoutParams);

        //back layoutparams
        RelativeLayout.LayoutParams backparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // On a 1920 px wide screen the back button is 90 px wide.
        backparams.width = (int) (MyApplication.width * 0.046875);
        backparams.height = (int) (MyApplication.height * 0.0695);
        backparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backparams.rightMargin = (int) (MyApplication.width * 0.02765);
        backparams.topMargin = (int) (MyApplication.height * 0.018625);
        icFlyback.setLayoutParams(backparams);
        icFlyback.setPadding(5, 5, 5, 5);

        //contrmode layoutparams
        RelativeLayout.LayoutParams contrmodeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contrmodeparams.width = (int) (MyApplication.width * 0.056);
        contrmodeparams.height = (int) (MyApplication.height * 0.0917);
        contrmodeparams.leftMargin = (int) (MyApplication.width * 0.03115);
        contrmodeparams.topMargin = (int) (MyApplication.height * 0.1157);
        icContrmode.setLayoutParams(contrmodeparams);

        //ic_trackeyes layoutparams
        RelativeLayout.LayoutParams eyesparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        eyesparams.width = (int) (MyApplication.width * 0.0547);
        eyesparams.height = (int) (MyApplication.height * 0.0695);
        eyesparams.leftMargin = (int) (MyApplication.width * 0.03125);
        eyesparams.topMargin = (int) (MyApplication.height * 0.1157);
        icTrackeyes.setLayoutParams(eyesparams);

        //takepvstate layoutpartams
        RelativeLayout.LayoutParams takepvparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        takepvparams.leftMargin = (int) (MyApplication.width * 0.019);
        takepvparams.topMargin = (int) (MyApplication.height * 0.275);
        icTakepvState.setLayoutParams(takepvparams);
        // Both switches get the same minimum width, 8.39 % of screen width (161 px at 1920).
        icTakepvState.setSwitchMinWidth((int) (MyApplication.width * 0.0839));


        //takebtn layoutparams
        RelativeLayout.LayoutParams takebtnparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        takebtnparams.width = (int) (MyApplication.width * 0.078);
        takebtnparams.height = (int) (MyApplication.height * 0.1388);
        takebtnparams.leftMargin = (int) (MyApplication.width * 0.0242);
        takebtnparams.addRule(RelativeLayout.CENTER_VERTICAL);
        icTakebtn.setLayoutParams(takebtnparams);

        //wifi layoutparams
        RelativeLayout.LayoutParams wifiparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wifiparams.topMargin = (int) (MyApplication.height * 0.037);
        wifiparams.leftMargin = (int) (MyApplication.width * 0.04167);
        wifistate.setLayoutParams(wifiparams);

        //ic_rectime layoutparams
        RelativeLayout.LayoutParams rectimeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rectimeparams.leftMargin = (int) (MyApplication.width * 0.032);
        rectimeparams.topMargin = (int) (MyApplication.height * 0.602);
        tvRectime.setLayoutParams(rectimeparams);


        //touch_tools layoutparams
        RelativeLayout.LayoutParams touchtoolsparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        touchtoolsparams.width = (int) (MyApplication.width * 0.1);
        // A tall strip at the right edge that opens the tool panel on touch release; see onTouch.
        touchtoolsparams.height = (int) (MyApplication.height * 0.8796);

        touchtoolsparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        touchtoolsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        touchTools.setLayoutParams(touchtoolsparams);


        //ic_flymore layoutparams
        RelativeLayout.LayoutParams flymoreparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flymoreparams.height = (int) (MyApplication.height * 0.104);
        flymoreparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icFlymore.setLayoutParams(flymoreparams);


        //folder layoutparams
        RelativeLayout.LayoutParams folderparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        folderparams.width = (int) (MyApplication.width * 0.0604);
        folderparams.height = (int) (MyApplication.height * 0.0907);
        folderparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        folderparams.bottomMargin = (int) (MyApplication.height * 0.065);
        folderparams.leftMargin = (int) (MyApplication.width * 0.0365);
        icFlyfolder.setLayoutParams(folderparams);


        //stop layoutparams
        RelativeLayout.LayoutParams stopparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stopparams.width = (int) (MyApplication.width * 0.0599);
        stopparams.height = (int) (MyApplication.height * 0.1065);
        stopparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        stopparams.topMargin = (int) (MyApplication.height * 0.1065);
        icStop.setLayoutParams(stopparams);

        //takeon layoutparam
        RelativeLayout.LayoutParams takeonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        takeonparams.width = (int) (MyApplication.width * 0.0599);
        takeonparams.height = (int) (MyApplication.height * 0.0926);
        takeonparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        takeonparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        takeonparams.bottomMargin = (int) (MyApplication.height * 0.12);
        icTakeon.setLayoutParams(takeonparams);


        //tools_layout
        toolsLayout.getLayoutParams().width = (int) (MyApplication.width * 0.068);
        toolsLayout.getLayoutParams().height = (int) (MyApplication.height * 0.556);
        icCheackState.setSwitchMinWidth((int) (MyApplication.width * 0.0839));

        // The tools switch swaps between two icon groups: checked shows sensor, track and
        // no-header, unchecked shows speed, adjust and VR.
        icCheackState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    icFlyspeed.setVisibility(View.GONE);
                    icFlyajust.setVisibility(View.GONE);
                    icFlyvr.setVisibility(View.GONE);
                    icSensor.setVisibility(View.VISIBLE);
                    icTrack.setVisibility(View.VISIBLE);
                    icFlynoheader.setVisibility(View.VISIBLE);
                } else {
                    icFlyspeed.setVisibility(View.VISIBLE);
                    icFlyajust.setVisibility(View.VISIBLE);
                    icFlyvr.setVisibility(View.VISIBLE);
                    icSensor.setVisibility(View.GONE);
                    icTrack.setVisibility(View.GONE);
                    icFlynoheader.setVisibility(View.GONE);
                    // Hiding the sensor icon also closes the sensor tips, which ends the gravity
                    // sensor, so packets fall back to rock02.
                    closensorTips();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_flyback:
                // While tracking, back first returns to normal control mode; only a press outside
                // track mode closes the screen.
                if (isTrackOpen) {
                    trackClose();
                } else {
                    finish();
                }
                break;
            case R.id.ic_contrmode:
                changeMode();
                break;
            case R.id.ic_trackeyes:
                changeTrackstate();
                break;

            case R.id.ic_takebtn:
                takePic_Video();

                break;
            case R.id.ic_trackspeedsub:
                //降低追踪速度
                rate--;
                // rate stays within 0..2. Translate_Time is therefore 9, 6 or 3: higher is faster.
                if (rate <= 0) {
                    rate = 0;
                }
                trackspeedbg.setImageLevel(rate);

                // With rate 1 this sets Translate_Time to 6.
                mytrackview.Translate_Time = (3 - rate) * 3;

                break;
            case R.id.ic_trackspeedadd:
                //增加追踪速度
                rate++;
                if (rate >= 2) {
                    rate = 2;
                }
                trackspeedbg.setImageLevel(rate);
                mytrackview.Translate_Time = (3 - rate) * 3;

                break;
            case R.id.ic_flyfolder:
                startActivity(new Intent(getApplicationContext(), FilesActivity.class));
                break;
            case R.id.ic_stop:
                //强制停止

                icStop.setImageResource(R.drawable.ic_stop_pre);

                // Sets bit 0x10 of packet byte 8; the runnable below clears it 1 s later with
                // 0xef, the complement of 0x10.
                datas[8] |= 0x10;

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        icStop.setImageResource(R.drawable.ic_stop_nor);

                        datas[8] &= (0xef);
                        // Clearing isTakeOn makes the next take-on press start again with the 0x40
                        // pulse.
                        isTakeOn = false;
                    }
                }, 1000);
                break;
            case R.id.ic_takeon:

                icTakeon.setImageResource(R.drawable.ic_takeon_pre);
                // Presses alternate: the first pulses bit 0x40 of turnupDatas[0], the next pulses
                // bit 0x08 of packet byte 8, then back again.
                if (!isTakeOn) {
                    turnupDatas[0] |= 0x40;
                    isTakeOn = true;
                } else {
                    isTakeOn = false;
                    datas[8] |= 0x08;
                }
                // The pulse this press set is the one its runnable clears, whatever presses or
                // stop's reset come inside the 1 s window.
                final boolean takeOff = isTakeOn;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        icTakeon.setImageResource(R.drawable.ic_takeon_nor);
                        if (takeOff) {
                            turnupDatas[0] &= (0xbf);
                        } else {
                            datas[8] &= (0xf7);
                        }
                    }
                }, 1000);


                break;

            case R.id.ic_flymore:
                // The "more" button toggles the VR, track and no-header icons.
                if (!isToolsMore) {
                    toolsMoreOpen();
                } else {
                    toolsMoreClose();
                }
                break;
            case R.id.ic_flyspeed:
                //高低速切换
                if (!isSpeedH) {
                    MyApplication.playSound(6, 0);
                    // -128 is 0x80; sendDatas adds it to byte 5, setting that byte's top bit.
                    speedDatas = -128;
                    icFlyspeed.setImageResource(R.drawable.ic_speed_h);

                } else {
                    MyApplication.playSound(5, 0);
                    speedDatas = 0;
                    icFlyspeed.setImageResource(R.drawable.ic_speed_l);

                }
                // Toggled after the branch, so each branch reads the state from before the press.
                isSpeedH = !isSpeedH;

                break;
            case R.id.ic_flyajust:
                takeRest();
                break;
            case R.id.ic_flyvr:
                startActivity(new Intent(getApplicationContext(), FlyVRActivity.class));
                break;
            case R.id.ic_sensor:
                // Repeated presses alternate between showing and hiding the sensor tips on rock02.
                if (!isSensorTps)
                    openSensorTips();
                else
                    closensorTips();
                break;
            case R.id.ic_track:
                trackOpen();
                break;
            case R.id.ic_flynoheader:
                if (!isNoHeader)
                    openNoHeader();
                else
                    closeNoHeader();
                break;

        }
    }

    private void closensorTips() {
        // Puts back the normal rocker images, removes the tips state, stops a running wave and
        // turns off the gravity sensor, so sendDatas reads rock02 again.
        rock02.setRockBgImg(R.drawable.rock_bg);
        rock02.setRockBtnImg(R.drawable.rock_btn);
        rock02.setSensorTips(false);
        isSensorTps = false;
        if (waveview.mIsRunning) {
            waveview.stop();
        }
        closeGracitySemsor();
    }

    private void openSensorTips() {
        // Passes rock02's current position to the wave, shows the tips image and sets the knob
        // image to 0; the gravity sensor itself is not started here.
        rock02.setWaveXY(rock02.getLeft(), rock02.getTop());
        rock02.setRockBgImg(R.drawable.sensortips);
        rock02.setRockBtnImg(0);
        rock02.setSensorTips(true);
        isSensorTps = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both rocker knobs are set to (0, 0) whenever the screen stops being visible.
        rock01.setRockerBtn_XY(0, 0);
        rock02.setRockerBtn_XY(0, 0);

    }

    /**
     * Pulses bit 0x20 of packet byte 8 for 1 s; 0xdf is its complement and clears only that bit.
     */
    private void takeRest() {
        MyApplication.playSound(3, 0);
        datas[8] |= 0x20;
        icFlyajust.setImageResource(R.drawable.ic_adjusting_pre);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                datas[8] &= (0xdf);
                icFlyajust.setImageResource(R.drawable.ic_adjusting_nor);
            }
        }, 1000);
    }

    private void closeNoHeader() {
        // 0x7f clears only bit 0x80. Unlike the pulse bits, this flag stays in every packet until
        // cleared here.
        turnupDatas[0] &= (0x7f);
        icFlynoheader.setImageResource(R.drawable.ic_noheader_nor);
        isNoHeader = false;

    }

    private void openNoHeader() {
        turnupDatas[0] |= 0x80;
        icFlynoheader.setImageResource(R.drawable.ic_noheader_pre);
        isNoHeader = true;

    }

    /**
     * INVISIBLE keeps the icons' layout space, so the tool column does not shift.
     */
    private void toolsMoreClose() {

        icFlyvr.setVisibility(View.INVISIBLE);
        icTrack.setVisibility(View.INVISIBLE);
        icFlynoheader.setVisibility(View.INVISIBLE);
        isToolsMore = false;
    }

    private void toolsMoreOpen() {

        icFlyvr.setVisibility(View.VISIBLE);
        icTrack.setVisibility(View.VISIBLE);
        icFlynoheader.setVisibility(View.VISIBLE);

        isToolsMore = true;

    }

    //关闭重力传感器

    public void closeGracitySemsor() {
        // Also clears isSensorOpen, which makes the packet timer read rock02 instead of the
        // sensor.
        gravitySensor.endGravity();
        icSensor.setImageResource(R.drawable.ic_gravity_nor);
        isSensorOpen = false;
    }

    //打开重力传感器

    public void openGracitySemsor() {
        // Sets isSensorOpen, so from the next tick bytes 1 and 3 come from gravitySensor.
        gravitySensor.startGravity(null);
        icSensor.setImageResource(R.drawable.ic_gravity_pre);
        isSensorOpen = true;
    }

    /**
     * Toggles the close-eye overlay and the eye icon; trackClose resets this to open.
     */
    private void changeTrackstate() {


        if (isTrackEyesOpen) {
            closeeyebg.setVisibility(View.VISIBLE);
            icTrackeyes.setImageResource(R.drawable.ic_closeeyes);
            isTrackEyesOpen = false;
        } else {
            closeeyebg.setVisibility(View.GONE);
            icTrackeyes.setImageResource(R.drawable.ic_openeyes);
            isTrackEyesOpen = true;
        }
    }

    /**
     * Restores the normal controls and clears the drawn track. If the eye was closed, also shows
     * glview01 and resets the eye state. Afterwards packets read rock02 or the sensor again.
     */
    private void trackClose() {

        mytrackview.setVisibility(View.GONE);
        layoutTrackspeed.setVisibility(View.GONE);
        icTrackeyes.setVisibility(View.GONE);
        rock02.setVisibility(View.VISIBLE);
        seekbar01.setVisibility(View.VISIBLE);
        seekbar02.setVisibility(View.VISIBLE);
        seekbar03.setVisibility(View.VISIBLE);
        icTakeon.setVisibility(View.VISIBLE);
        icFlyfolder.setVisibility(View.VISIBLE);
        touchTools.setVisibility(View.VISIBLE);
        icContrmode.setVisibility(View.VISIBLE);
        mytrackview.cleanTrack();
        if (!isTrackEyesOpen) {
            glview01.setVisibility(View.VISIBLE);
            closeeyebg.setVisibility(View.GONE);
            icTrackeyes.setImageResource(R.drawable.ic_openeyes);
            isTrackEyesOpen = true;
        }


        isTrackOpen = false;
    }


    /**
     * Hides rock02, the seek bars and other controls, shows the track view and speed buttons, and
     * closes any open tool panels and sensor tips so they do not remain over the track view.
     */
    private void trackOpen() {

        mytrackview.setVisibility(View.VISIBLE);
        layoutTrackspeed.setVisibility(View.VISIBLE);
        icTrackeyes.setVisibility(View.VISIBLE);
        rock02.setVisibility(View.GONE);
        seekbar01.setVisibility(View.GONE);
        seekbar02.setVisibility(View.GONE);
        seekbar03.setVisibility(View.GONE);
        icTakeon.setVisibility(View.GONE);
        icFlyfolder.setVisibility(View.GONE);
        touchTools.setVisibility(View.GONE);
        icContrmode.setVisibility(View.INVISIBLE);


        if (isToolsMore) {
            toolsMoreClose();
        }
        if (istoolsOpen) {
            closeTools();
        }
        if (isSensorTps)
            closensorTips();

        isTrackOpen = true;
    }

    private void takePic_Video() {

        if (!isTakeVideo) {
            // In photo mode the shot is taken here; takePhoto does its own connection check.
            takePhoto();
        } else {
            // Video starts or stops only while connected; RecordState 0 means idle, so the same
            // button toggles recording.
            if (logicWiFi.IsConnect() == 1) {

                if (logicWiFi.RecordState() == 0) {
                    startVideo();
                } else {
                    stopVideo();
                }
            }
        }
    }

    private void stopVideo() {

        // The sound and gallery refresh happen only when StopRecord returns 1; the SD-card stop
        // and UI reset below happen either way.
        if (logicWiFi.StopRecord() == 1) {
            MyApplication.playSound(MyApplication.ID_TAKEVIDEO_OFF, 0);
            FileManager.refreshGallery(this, videoName);
        }
        logicWiFi.StopSdCarRecord();
        icTakebtn.setSelected(false);
        tvRectime.setVisibility(View.GONE);
        tvRectime.setText("00:00");
        StopTimerTask();
    }


    private void startVideo() {
        Date date = new Date();
        String time = FileManager.y_sformat.format(date);
        // The file name is the record path plus the current time formatted by
        // FileManager.y_sformat plus ".mp4"; stopVideo later refreshes the gallery with it.
        videoName = FileManager.get_record_path() + time
                + ".mp4";

        String s = FileManager.get_record_path() + time + ".jpg";
        int recordstatus = logicWiFi.StartRecord(isAudioOpen, videoName);
        // A StartRecord result of 0 is treated as success; only then do the button state, timer
        // text and sound change.
        if (recordstatus == 0) {

            icTakebtn.setSelected(true);
            tvRectime.setVisibility(View.VISIBLE);
            MyApplication.playSound(4, 0);

            StartTimerTask();
        }

        // SD-card recording is tried whether or not the phone recording started, as long as the
        // card is online and not full.
        if (!logicWiFi.SdIsFull() && logicWiFi.SdOnLine()) {
            logicWiFi.StartSdCarRecord();
        }


    }

    private void StartTimerTask() {
        // The null check keeps a second start from creating another timer; StopTimerTask nulls the
        // field again.
        if (recTimer == null) {
            recTimer = new Timer();
            recTimer.schedule(new TimerTask() {
                public void run() {
                    long time = logicWiFi.RecordTimes();
                    String recordTime = TimeUtils.formatTime(time);
                    // The timer thread cannot touch views, so the time text is posted to mHandler
                    // every 500 ms.
                    mHandler.obtainMessage(TIME_UPDATE, recordTime).sendToTarget();
                }
            }, 0, 500);
        }
    }

    public void StopTimerTask() {
        if (recTimer != null) {
            recTimer.cancel();
            recTimer = null;
        }
    }

    private void takePhoto() {
        // Does nothing while disconnected: no file name is made and no sound or flash plays.
        if (logicWiFi.IsConnect() == 1) {

            Date pdate = new Date();
            String ptime = FileManager.y_sformat.format(pdate);
            // The photo name follows the same timestamp pattern as videos, under the snapshot path
            // with ".jpg".
            String photoName = FileManager.get_snapshot_path() + ptime + ".jpg";
            logicWiFi.CapturePhoto(photoName, 0, 0);
            if (!logicWiFi.SdIsFull() && logicWiFi.SdOnLine()) {
                logicWiFi.SdCarGeneralPhoto(1);
            }
            MyApplication.playSound(1, 0);
            startTakePhotoAnimatot();
            FileManager.refreshGallery(this, photoName);
        }
    }

    private void startTakePhotoAnimatot() {

        // ivp is shown for 100 ms as a shutter flash.
        ivp.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivp.setVisibility(View.GONE);
            }
        }, 100);

    }


    private void changeMode() {
        // Entering phone mode stops packets first and hides the control layout, stop, take-on and
        // tools strip, closing any open panels and sensor tips.
        if (!isPhoneMode) {
            stopSendDatas();
            icContrmode.setImageResource(R.drawable.ic_circuitstate);
            layoutControseek.setVisibility(View.INVISIBLE);
            icStop.setVisibility(View.GONE);
            icTakeon.setVisibility(View.GONE);
            touchTools.setVisibility(View.GONE);
            if (isToolsMore)
                toolsMoreClose();
            if (istoolsOpen)
                closeTools();
            if (isSensorTps)
                closensorTips();
        } else {
            // Leaving phone mode restarts packets; sendDatas does nothing if the link is not
            // connected at that moment.
            sendDatas();
            touchTools.setVisibility(View.VISIBLE);
            layoutControseek.setVisibility(View.VISIBLE);
            icContrmode.setImageResource(R.drawable.ic_contor);
            icStop.setVisibility(View.VISIBLE);
            icTakeon.setVisibility(View.VISIBLE);

        }
        isPhoneMode = !isPhoneMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts. Returning true for every event, including ACTION_DOWN, is what
        // makes the view receive the later ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                // Views are told apart by tag: the touchTools strip toggles the panel, and
                // touchToolsclose only closes it together with the "more" icons.
                if (v.getTag().equals(touchTools.getTag())) {
                    if (!istoolsOpen) {
                        openTools();
                    } else {
                        closeTools();
                    }

                } else {
                    if (istoolsOpen) {
                        closeTools(); //点击收起工具栏
                        if (isToolsMore)
                            toolsMoreClose();
                    }
                }
                break;
        }

        return true;
    }

    private void closeTools() {

        // The close animation starts where openTools ended, -9.8% and -9.5% of the width, and
        // returns to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolsLayout, "translationX", -(int) (MyApplication.width * 0.098), 0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(icCheackState, "translationX", -(int) (MyApplication.width * 0.095), 0);

        animator.setDuration(400);
        animator1.setDuration(400);
        animator.start();
        animator1.start();

        // The "more" button is hidden while the panel is open and shown again when it closes.
        icFlymore.setVisibility(View.VISIBLE);

        istoolsOpen = false;


    }

    private void openTools() {
        // Slides the panel left by 9.8 % and the switch by 9.5 % of screen width over 400 ms, e.g.
        // 188 px and 182 px at 1920; closeTools reverses it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolsLayout, "translationX", 0, -(int) (MyApplication.width * 0.098));
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(icCheackState, "translationX", 0, -(int) (MyApplication.width * 0.095));

        animator.setDuration(400);
        animator1.setDuration(400);
        animator.start();
        animator1.start();
        icFlymore.setVisibility(View.GONE);


        istoolsOpen = true;

    }

    /**
     * Library callbacks with empty bodies are not used by this screen.
     */
    @Override
    public void CallbackSdCarState(LogicWiFi.lgSdCarStatusInFo sdCarStatusInFo) {

    }

    @Override
    public void CallbackSdCarBasicInFo(LogicWiFi.lgSdCarBasicInFo sdCarBasicInFo) {

    }

    @Override
    public void CallbackSdCarDlState(LogicWiFi.lgSdCarDlState sdCarDlState) {

    }

    @Override
    public void CallbackSdCarFileInFo(LogicWiFi.lgSdCarFileInFo sdCarFileInFo) {

    }

    @Override
    public void CallbackBroadcastInFo(LogicWiFi.lgBroadcastInFo lgBroadcastInFo) {

    }

    @Override
    public void CallbackConnectState(int status) {
        // The status argument is ignored; the state is read again from IsConnect, and the result
        // is posted to mHandler so the UI work runs on the main thread.
        if (logicWiFi.IsConnect() == 1) {
            mHandler.obtainMessage(ISCONNECTED).sendToTarget();
        }
        if (logicWiFi.IsConnect() == 0) {
            mHandler.obtainMessage(DISCONNECT).sendToTarget();
        }
    }

    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] lgRecvInFos) {

    }

    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo lgFrameInFo, byte[] bytes) {
        // Only frames with StreamFormat 0 are drawn, as YUV; other formats are ignored here.
        if (lgFrameInFo != null && bytes != null) {
            Log.e("CallbackStream", " w " + lgFrameInFo.Width + " h " + lgFrameInFo.Height);

            if (lgFrameInFo.StreamFormat == 0) {
                if (glview01 != null) {
                    glview01.DrawYUV(bytes, lgFrameInFo.Width, lgFrameInFo.Height);
                    // Clearing the background on each drawn frame removes the flybg placeholder
                    // once video arrives.
                    glview01.setBackgroundResource(R.color.transparent);

                }

            }
        }

    }

    @Override
    public void CallbackCapturePhoto(String path) {

    }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo lgH264StreamInFo, byte[] bytes) {

    }

    @Override
    public void CallbackRecYuv(byte[] bytes, int w, int h) {

    }

    @Override
    public void CallbackUpgrade(int percent, int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again because onPause clears it; without this no callbacks would reach the screen
        // after a resume.
        logicWiFi.Interface = this;
        if (logicWiFi.IsConnect() == 1) {
            isConnect = true;
            if (!isRegister) {
                registerReceiver(wifistatereceiver, filter);
                isRegister = true;
            }
            // The control stream restarts on resume only when already connected, and not in
            // phone mode. Otherwise it starts with the ISCONNECTED message.
            if (!isPhoneMode) sendDatas();
        }
    }

    @Override
    protected void onPause() {
        // Closing the tips also stops the gravity sensor while the screen is hidden.
        if (isSensorTps)
            closensorTips();

        // An active recording is stopped before the callback target is detached and packets stop.
        if (logicWiFi.RecordState() != 0) {
            stopVideo();
        }
        logicWiFi.Interface = null;
        stopSendDatas();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the packet timer in case it was started after onPause.
        stopSendDatas();
        // onPause already cleared this screen's target; a screen resumed since then keeps its own.
        if (logicWiFi.Interface == this) logicWiFi.Interface = null;
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag is checked first.
        if (isRegister) {
            wifistate.setImageLevel(0);
            isRegister = false;
            unregisterReceiver(wifistatereceiver);
        }
        // The layout is swapped before the rockers are released; the rock01 and rock02 fields
        // still refer to the old views.
        setContentView(R.layout.view_null);
        rock01.release();
        rock02.release();
        super.onDestroy();
    }

    private void stopSendDatas() {
        // Cancels and nulls the timer so the next sendDatas can start a fresh one; EnableSendData
        // is turned off even if no timer was running.
        if (sendDataTimer != null) {
            sendDataTimer.cancel();
            sendDataTimer = null;
        }
        logicWiFi.EnableSendData = false;
    }

    // builds and sends the 10-byte control packet every 40 ms
    private void sendDatas() {
        // Does nothing unless connected, so a call before ISCONNECTED has no effect; the null
        // check keeps a second call from starting a second timer.
        if (isConnect) {
            if (sendDataTimer == null) {
                logicWiFi.EnableSendData = true;
                sendDataTimer = new Timer();
                sendDataTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // Track mode: byte 0 still comes from rock01's Y, but bytes 1 and 3 come
                        // from the drawn track instead of rock02 or the sensor.
                        if (isTrackOpen) {
                            datas[0] = (byte) rock01.getYV();

                            // Twice the track Y is mapped around 128: track Y 100 gives 200 - 127
                            // = 73, 30 gives 255 - 60 = 195 (0xC3), and exactly 64 gives 0x80.
                            if (mytrackview.getTrackValueY() * 2 > 128) {
                                datas[1] = (byte) (mytrackview.getTrackValueY() * 2 - 127);
                            } else if (mytrackview.getTrackValueY() * 2 < 128) {
                                datas[1] = (byte) (255 - mytrackview.getTrackValueY() * 2);
                            } else {
                                datas[1] = (byte) -128;
                            }

                            // rock01 X above 127 is sent as is (200 gives 0xC8); below that the
                            // distance from 127 is sent (50 gives 77). The band check near the end
                            // may still replace the result with 0x80.
                            if (rock01.getXV() > 127) {
                                datas[2] = (byte) rock01.getXV();
                            } else if (rock01.getXV() < 128) {
                                datas[2] = (byte) (Math.abs(rock01.getXV() - 127));
                            } else {
                                datas[2] = (byte) -128;
                            }

                            // The cast applies to the track value before doubling: track X 100
                            // doubles to 200 and is sent as 0xC8. At or below 127 the doubled
                            // value is subtracted from 127, so 20 gives 87.
                            if (mytrackview.getTrackValueX() * 2 > 127) {
                                datas[3] = (byte) ((byte) mytrackview.getTrackValueX() * 2);
                            } else {
                                datas[3] = (byte) (127 - mytrackview.getTrackValueX() * 2);
                            }

                        } else {
                            datas[0] = (byte) rock01.getYV();
                            // Outside track mode, bytes 1 and 3 come from the gravity sensor while
                            // it is open, otherwise from rock02.
                            if (isSensorOpen) {
                                // Sensor Y above 128 becomes Y - 128 (200 gives 72), below 128
                                // becomes 256 - Y (50 gives 206, 0xCE), and exactly 128 gives
                                // 0x80.
                                if (gravitySensor.getYV() > 128) {
                                    datas[1] = (byte) (gravitySensor.getYV() - 128);
                                } else if (gravitySensor.getYV() < 128) {
                                    datas[1] = (byte) (256 - gravitySensor.getYV());
                                } else {
                                    datas[1] = (byte) -128;
                                }

                                // Sensor X above 127 is sent unchanged with its top bit set (200
                                // gives 0xC8); otherwise 127 - X is sent (50 gives 77).
                                if (gravitySensor.getXV() > 127) {
                                    datas[3] = (byte) gravitySensor.getXV();
                                } else {
                                    datas[3] = (byte) (127 - gravitySensor.getXV());
                                }
                            } else {
                                // rock02 Y above 128 becomes Y - 128 (200 gives 72), below 128
                                // becomes 255 - Y (50 gives 205, 0xCD), and exactly 128 gives
                                // 0x80.
                                if (rock02.getYV() > 128) {
                                    datas[1] = (byte) (rock02.getYV() - 128);
                                } else if (rock02.getYV() < 128) {
                                    datas[1] = (byte) (255 - rock02.getYV());
                                } else {
                                    datas[1] = (byte) -128;
                                }

                                // Same X mapping as for the sensor: 200 gives 0xC8, 50 gives 77.
                                if (rock02.getXV() > 127) {
                                    datas[3] = (byte) rock02.getXV();
                                } else {
                                    datas[3] = (byte) (127 - rock02.getXV());
                                }
                            }


                            if (rock01.getXV() > 127) {
                                datas[2] = (byte) rock01.getXV();
                            } else if (rock01.getXV() < 128) {
                                datas[2] = (byte) (Math.abs(rock01.getXV() - 127));
                            } else {
                                datas[2] = (byte) -128;
                            }


                        }
                        // Byte 4 is the constant 32 in every packet.
                        datas[4] = 32;


                        // seekbar03 progress above 32 is sent as progress - 32 (40 gives 8),
                        // otherwise as 64 - progress (20 gives 44). Progress 0 would give 64,
                        // which the next check caps at 63.
                        if (seekbar03.getProgress() > 32) {
                            datas[5] = (byte) (seekbar03.getProgress() - 32);
                        } else {
                            datas[5] = (byte) (64 - seekbar03.getProgress());
                        }
                        if (datas[5] > 63) {
                            datas[5] = (byte) 63;
                        }

                        // speedDatas is 0 or -128; adding -128 to a value 0..63 sets the top bit,
                        // so 8 becomes -120, i.e. 0x88.
                        datas[5] += speedDatas;

                        // seekbar01 progress below 32 is sent as 32 - progress (10 gives 22),
                        // otherwise unchanged (40 gives 40).
                        if (seekbar01.getProgress() < 32) {
                            datas[6] = (byte) (32 - seekbar01.getProgress());
                        } else {
                            datas[6] = (byte) (seekbar01.getProgress());
                        }

                        // Same mapping for seekbar02, plus the turnupDatas[0] flags: with progress
                        // 40, the 0x40 flag gives 104 (0x68), and the 0x80 flag, -128 as a byte,
                        // gives -88, i.e. 0xA8.
                        if (seekbar02.getProgress() < 32) {
                            datas[7] = (byte) (32 - seekbar02.getProgress() + turnupDatas[0]);
                        } else {
                            datas[7] = (byte) ((seekbar02.getProgress()) + turnupDatas[0]);
                        }

                        // a is byte 2 read unsigned. Values 0x00..0x23 and 0x81..0xA6 become 0x80,
                        // so rock01 X 150 (0x96) and X 110 (17) are both sent as 0x80, like the
                        // centre value 127.
                        int a = datas[2] & 0xff;

                        if (a < 0x24 || (a < 0xa7 && a > 0x80)) {
                            datas[2] = (byte) (-128);
                        }

                        // checksum: XOR of bytes 0-8 plus 0x55
                        datas[9] = (byte) ((datas[0] ^ datas[1] ^ datas[2] ^ datas[3] ^ datas[4] ^ datas[5]
                                ^ datas[6] ^ datas[7] ^ datas[8]) + 0x55);
                        // The full 10-byte array goes out each tick; a flag set by a button
                        // appears in every packet sent until its runnable clears it.
                        logicWiFi.SendCtrlData(datas, datas.length);
                    }
                }, 0, 40);

            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            icTakebtn.setImageResource(R.drawable.sel_takevideobtn);
        } else {
            icTakebtn.setImageResource(R.drawable.sel_takepicbtn);
            // Switching back to photo mode stops a recording that is still running, so the shutter
            // button cannot leave one active.
            if (logicWiFi.RecordState() != 0) {
                stopVideo();
            }
        }
        isTakeVideo = isChecked;
    }

}
