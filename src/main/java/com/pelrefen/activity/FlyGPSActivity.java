/*
 * Runs the GPS flight screen. It shows the LogicWiFi video stream in glview01, lets that view
 * trade places with a Google map or a radar view, and takes photos or recordings. Timers send
 * fixed-layout byte frames through LogicWiFi.SendCtrlData: a 40 ms heartbeat held in datas, plus
 * separate settings, follow, surround and waypoint frames. Each frame ends in an XOR of every byte
 * after the first. Replies reach CallbackParameters, which decodes telemetry into the labels,
 * stops the settings or mission senders once they are acknowledged, and restarts the heartbeat.
 * Connection changes pass through mHandler so view work runs on the main thread, and a disconnect
 * saves the flight record.
 */
package com.pelrefen.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.lgwifilib.lgEyeView;
import com.zenvevan.utils.FileManager;
import com.zenvevan.utils.TimeUtils;
import com.pelrefen.R;
import com.pelrefen.mode.UserDataBean;
import com.pelrefen.utils.DBUtils;
import com.pelrefen.utils.DataUtils;
import com.pelrefen.utils.MapFixUtil;
import com.pelrefen.utils.MapManager;
import com.pelrefen.utils.SPUtils;
import com.pelrefen.utils.WifiStateReceiver;
import com.pelrefen.widget.CompassSensor;
import com.pelrefen.widget.RadarScanView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FlyGPSActivity extends BaseActivity implements
		View.OnClickListener, LogicWiFi.LogicWiFiInterface,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The screen size is copied from MyApplication when the activity is constructed, and every
	 * layout fraction below multiplies these values. For example, with w = 1920 the small map
	 * window is (int)(1920*0.185) = 355 px wide.
	 */
	private int w = MyApplication.width;
	private int h = MyApplication.height;
	private static final String TAG = "FlyGPSActivity";
	/**
	 * Message codes for mHandler. ISCONNECTED and DISCONNECT are posted by CallbackConnectState,
	 * and TIME_UPDATE is posted by the recording timer.
	 */
	public static final int ISCONNECTED = 1;
	public static final int DISCONNECT = 2;
	public static final int TIME_UPDATE = 100;
	private LogicWiFi logicWiFi;
	private boolean isTakeVideo; // 是否为视频采集
	private boolean isRegister; // 判断广播是否已注册
	/**
	 * Each timer runs its tasks on its own background thread. Every stop path cancels the timer
	 * and sets the field back to null, so a non-null field means the timer is live.
	 */
	private Timer recordTimer, openRadarTimer, surroundTimer, followTimer,
			returntimer, sendDataTimer;  //TimerTask
	private IntentFilter filter; // 广播过滤器
	public static WifiStateReceiver wifistatereceiver; // 广播监听wifi连接状态
	private boolean isAudioOpen;  // 是否开启录音
	/**
	 * True while the follow timer runs, which keeps sendFollowDatas from starting a second one.
	 */
	boolean isSendFollow;
	private RelativeLayout.LayoutParams radarlayoutParams2,
			leftChangeViewParams;
	private ViewGroup.LayoutParams mapViewParams1, radarlayoutParams1, glview01Params1, rightChangeViewParams;
	/**
	 * isFollow, isSurround and isAssign are set by the three mode buttons and cleared together in
	 * closeFollowLayout. istoolsOpen is true while the side panel is slid in, and isMapOpen is
	 * true when the map fills the screen and the camera sits in the small window. isFollowFlag is
	 * true only while telemetry puts the aircraft at least 10 m from the phone.
	 */
	private boolean istoolsOpen, isMapOpen, isRadarOpen,
			isFollow, isFollowFlag, isSurround, isReturn, isAssign;

	/**
	 * Counts icon toggles during the return-button blink; the blink timer stops when this reaches
	 * 10.
	 */
	public int aint; // 返航图标计数
	/**
	 * The handler is created while the activity is constructed on the main thread. Messages sent
	 * from timer and LogicWiFi threads therefore do their view work on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ISCONNECTED:
				// The receiver is registered only once per registration cycle; isRegister is
				// cleared again in onDestroy.
				if (!isRegister) {
					registerReceiver(wifistatereceiver, filter);
					isRegister = true;
				}
				// Does nothing if the heartbeat timer is already running.
				sendDatas();
				break;
			case DISCONNECT:
				// A nonzero RecordState means a recording is in progress, so the record button and
				// time label are reset when the link drops.
				if (logicWiFi.RecordState() != 0) {
					stopVideo();
				}
				wifistate.setImageLevel(0);
				stopFlyDatas();
				break;
			case TIME_UPDATE:
				// The formatted recording time was built on the timer thread; it is only applied
				// to the view here.
				String time = (String) msg.obj;
				tvRectime.setText(time);
				break;
			}
		}
	};
	/**
	 * These views are filled in by ButterKnife.bind in onCreate and must not be touched before
	 * that call.
	 */
	@BindView(R.id.glview01) lgEyeView glview01;
	@BindView(R.id.ic_back)	ImageView icBack;
	@BindView(R.id.ic_battery) ImageView icBattery;
	@BindView(R.id.ic_compsensor) ImageView icCompsensor;
	@BindView(R.id.ic_takepv_state) Switch icTakepvState;
	@BindView(R.id.ic_takebtn) ImageView icTakebtn;
	@BindView(R.id.ic_flyreturn) ImageView icFlyreturn;
	@BindView(R.id.ic_flyfolder) ImageView icFlyfolder;
	@BindView(R.id.ic_follow) ImageView icFollow;
	@BindView(R.id.ic_surround) ImageView icSurround;
	@BindView(R.id.ic_assign) ImageView icAssign;
	@BindView(R.id.iv_gps) ImageView ivGps;
	@BindView(R.id.tv_gpsnum) TextView tvGpsnum;
	@BindView(R.id.zoom_up) ImageView zoomUp;

	@BindView(R.id.leida) ImageView leida;
	@BindView(R.id.changeView) View changeView;
	@BindView(R.id.mapView) MapView mapView;
	@BindView(R.id.layout_gps01) AutoRelativeLayout layout_gps01;
	@BindView(R.id.radarlayout) AutoRelativeLayout radarlayout;
	@BindView(R.id.point) ImageView point;
	@BindView(R.id.radarscanview) RadarScanView radarscanview;
	@BindView(R.id.followlayout) AutoRelativeLayout followlayout;
	@BindView(R.id.ic_gpssetting) ImageView icGpssetting;
	@BindView(R.id.ic_followback)
	ImageView icFollowback;
	@BindView(R.id.tv_follow01) TextView tvFollow01;
	@BindView(R.id.tv_follow02) TextView tvFollow02;
	@BindView(R.id.tv_followhight) TextView tvFollowhight;
	@BindView(R.id.tv_followlenght) TextView tvFollowlenght;
	@BindView(R.id.follow_tips1) AutoRelativeLayout followTips1;
	@BindView(R.id.ic_follow_tips2) ImageView followTips2;
	@BindView(R.id.ic_flystart) TextView icFlystart;
	@BindView(R.id.ic_flystop) ImageView icFlystop;
	@BindView(R.id.ic_flyviewhide) ImageView icFlyviewhide;

	@BindView(R.id.ic_flyoff) ImageView icFlyoff;
	@BindView(R.id.ic_flyicon) ImageView icFlyicon;
	@BindView(R.id.tv_height) TextView tvHeight;
	@BindView(R.id.tv_julitop) TextView tvJulitop;
	@BindView(R.id.gpstools_layout) AutoLinearLayout gpstoolsLayout;

	@BindView(R.id.ic_flyjilu) ImageView icFlyjilu;
	@BindView(R.id.tv_longitude) TextView tvLongitude;
	@BindView(R.id.tv_latitude)	TextView tvLatitude;
	@BindView(R.id.tv_rectime) TextView tvRectime;
	@BindView(R.id.wifistate) ImageView wifistate;
	@BindView(R.id.notice) TextView notice;
	@BindView(R.id.tv_speedH) TextView tvSpeedH;
	@BindView(R.id.tv_speedV) TextView tvSpeedV;
	@BindView(R.id.speedHTitle) TextView speedHTitle;
	@BindView(R.id.speedVTitle) TextView speedVTitle;
	@BindView(R.id.ic_surroundlayout) AutoRelativeLayout surroundlayout;

	@BindView(R.id.tv_surroundhight) TextView tvSurroundhight;
	@BindView(R.id.tv_surroundraiod) TextView tvSurroundraiod;
	@BindView(R.id.surroundswlayout) AutoRelativeLayout surroundswlayout;
	@BindView(R.id.surround01) TextView surround01;
	@BindView(R.id.sw_oran) Switch swOran;
	@BindView(R.id.clockwise) TextView clockwise;
	@BindView(R.id.anticlockwis) TextView anticlockwis;
	@BindView(R.id.surround02) TextView surround02;
	@BindView(R.id.ic_vr) ImageView icVr;
	@BindView(R.id.main_layout) RelativeLayout mainLayout;
	@BindView(R.id.assignlayout) AutoRelativeLayout assignlayout;
	@BindView(R.id.assigncourentjuli) TextView assigncourentjuli;
	@BindView(R.id.assignjuli) TextView assignjuli;
	@BindView(R.id.assigncount) TextView assigncount;
	@BindView(R.id.assignlayoutips) AutoRelativeLayout assignlayoutips;
	@BindView(R.id.assignnumbe1) TextView assignnumbe1;
	@BindView(R.id.assignnumbe2) TextView assignnumbe2;
	private CompassSensor compassSensor;
	@BindView(R.id.map_uplayout) AutoRelativeLayout mapUplayout;
	private MapManager mapManager;
	private LatLng flylatLng;
	/**
	 * Number of zoom steps added to the base zoom of 15 by the zoom button.
	 */
	private int level;
	/**
	 * Read from preferences in each onResume (default 30). These values are packed into the
	 * settings frame, and flyjuli is also the radar range and the map's maximum radius.
	 */
	private int flygaodu;
	private int flyjuli;
	@BindView(R.id.lowbatterytips) TextView lowbatterytips;
	@BindView(R.id.lowBatteryNotice) TextView lowBatteryNotice;
	@BindView(R.id.followNotice) TextView followNotice;
	/**
	 * Set when the telemetry mode nibble reads 4 and cleared once it reads 0 again.
	 */
	private boolean isAssignStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flygps);
		ButterKnife.bind(this);
		// initViews and initWifi rely on the ButterKnife bindings. initMap must run after
		// MapManager is constructed because it registers a listener on it.
		initViews();
		initWifi();
		mapManager = new MapManager(this, mapView);
		mapManager.onCreate(savedInstanceState);
		compassSensor = new CompassSensor(this, icCompsensor);
		initMap();
		//获得语言
		getLanguage();
	}

	private void getLanguage() {
		//获得是否是英文
		 boolean isEnglish = (boolean) SPUtils.get(this,"Language" , true);
		Log.e("getLanguage", "getLanguage " + isEnglish);
		//根据注册设置英文文本和法文文本
		if (isEnglish){
			//英文
			surround01.setText(R.string.radiusen);
			notice.setText(R.string.proposalen);
			lowBatteryNotice.setText(R.string.low_batterytipen);
			clockwise.setText(R.string.clockwiseen);
			anticlockwis.setText(R.string.anticlockwiseen);
			followNotice.setText(R.string.proposalen);
			speedHTitle.setText(R.string.speedHen);
			speedVTitle.setText(R.string.speedVen);

		}else {
			//法文
			surround01.setText(R.string.radiusfr);
			notice.setText(R.string.proposalfr);
			lowBatteryNotice.setText(R.string.low_batterytipfr);
			clockwise.setText(R.string.clockwisefr);
			anticlockwis.setText(R.string.anticlockwisefr);
			followNotice.setText(R.string.proposalfr);
			speedHTitle.setText(R.string.speedHfr);
			speedVTitle.setText(R.string.speedVfr);
		}

	}


	private void initMap() {
		// Keeps the waypoint count and total mileage labels in step with the marks placed on the
		// map.
		mapManager.setMarksCountChangedListener(new MapManager.MarksCountChangedListener() {
			@Override
			public void marksCountChanged(int marks) {
				assigncount.setText(marks+"");
			}

			@Override
			public void marksMileageChanged(int mileage) {
				assignjuli.setText(mileage +" m");
			}
		});
	}

	/**
	 * 初始化wifi连接
	 */
	private void initWifi() {
		// Read once here, so a later change to this preference only reaches a new instance of the
		// screen.
		isAudioOpen = (boolean) SPUtils.get(this, "AudioCapture", false);
		// The receiver updates the wifistate icon. It is registered only while connected (in
		// mHandler or onResume) and unregistered in onDestroy.
		wifistatereceiver = new WifiStateReceiver(this, wifistate);
		filter = new IntentFilter();
		filter.addAction("android.net.wifi.RSSI_CHANGED");
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		logicWiFi = LogicWiFi.getInstance();
		// LogicWiFi holds one callback target at a time; onResume claims it again and onPause
		// clears it.
		logicWiFi.Interface = this;
		// A start time of 0 means no flight start has been recorded. If the link is not up yet,
		// CallbackConnectState sets the start time when the connection arrives.
		if (logicWiFi.IsConnect() == 1 && MyApplication.startFlyTime == 0 ){
			long startFlyTime = System.currentTimeMillis();
			MyApplication.startFlyTime = startFlyTime;
			Log.e(TAG, "initWifi: startFlyTime="+startFlyTime );
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		glview01.setBackgroundResource(R.drawable.flybg);
		glview01.EnableTouches = false; // 是否触屏控制画面
		glview01.setEyeModle(0);

		icBack.setOnClickListener(this);
		// The minimum width is 8.39% of the screen width, about 161 px at 1920.
		icTakepvState.setSwitchMinWidth((int) (MyApplication.width * 0.0839));
		icTakepvState.setOnCheckedChangeListener(this);
		icTakebtn.setOnClickListener(this);
		icFlyreturn.setOnClickListener(this);
		icFlyfolder.setOnClickListener(this);
		icFollow.setOnClickListener(this);
		icSurround.setOnClickListener(this);
		icAssign.setOnClickListener(this);
		radarlayout.setOnClickListener(this);
		zoomUp.setOnClickListener(this);
		leida.setOnClickListener(this);
		ivGps.setVisibility(View.VISIBLE);
		tvGpsnum.setVisibility(View.VISIBLE);
		icVr.setOnClickListener(this);
		changeView.setOnClickListener(this);
		icFollowback.setOnClickListener(this);
		icFlystart.setOnClickListener(this);
		icFlystop.setOnClickListener(this);
		icFlyviewhide.setOnClickListener(this);
		icFlyoff.setOnClickListener(this);
		icFlyicon.setOnClickListener(this);
		icFlyjilu.setOnClickListener(this);
		icGpssetting.setOnClickListener(this);

		// The layout parameters captured here are the defaults that closeFollowLayout and
		// changeView put back.
		glview01Params1 = glview01.getLayoutParams(); // 获取相机默认布局
		mapViewParams1 = mapView.getLayoutParams(); // 获取地图默认布局
		radarlayoutParams1 = radarlayout.getLayoutParams(); // 获取雷达默认布局
		rightChangeViewParams = changeView.getLayoutParams(); // 获取切换默认布局

		// The small bottom-left window used while the mode panel is open. At 1920x1080 it is
		// 355x199 px, with a 60 px left margin and a 50 px bottom margin.
		mapChangeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mapChangeParams.width = (int) (w*0.185);
		mapChangeParams.height = (int) (h*0.185);
		mapChangeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mapChangeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mapChangeParams.leftMargin = (int) (w*0.03125);
		mapChangeParams.bottomMargin = (int) (h*0.0463);

		// The radar takes the same corner at a slightly larger size, 360x320 px on a 1920x1080
		// screen.
		radarlayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		radarlayoutParams2.width = (int) (w*0.1875);
		radarlayoutParams2.height = (int) (h*0.2963);
		radarlayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		radarlayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		radarlayoutParams2.leftMargin = (int) (w*0.03125);
		radarlayoutParams2.bottomMargin = (int) (h*0.0463);

		// The panel is 24% of the screen wide, and its negative right margin of 24.2% parks it
		// just past the right edge. openFollowLayout then slides it in by 23.3%. At w = 1920 that
		// is a 460 px panel, a -464 px margin and a -447 px slide.
		RelativeLayout.LayoutParams followLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		followLayoutParams.width = (int) (w*0.24);
		followLayoutParams.height = h;
		followLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		followLayoutParams.rightMargin = -(int) (w*0.242);
		followlayout.setLayoutParams(followLayoutParams);

		// Puts the view toggle beside the small bottom-left window while the panel is open.
		leftChangeViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		leftChangeViewParams.width = (int) (w*0.09375);
		leftChangeViewParams.height = (int) (h*0.0926);
		leftChangeViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftChangeViewParams.bottomMargin = (int) (h*0.1019);
		leftChangeViewParams.leftMargin = (int)(w*0.0729);

		swOran.setSwitchMinWidth((int) (MyApplication.width * 0.068));
		swOran.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sets bit 0x20 of heartbeat byte 10 for one second; the 0xdf mask then clears
				// only that bit. At one heartbeat every 40 ms, about 25 frames carry the bit.
				datas[10] |= 0x20;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						datas[10] &= 0xdf;
					}
				}, 1000);
				// A checked switch means anticlockwise. The surround timer reads this flag when it
				// builds its next frame.
				isSurroundClockwise = !isChecked;
				Log.e(TAG , "onCheckedChanged: "+isSurroundClockwise);
			}
		});

	}

	/**
	 * Assigned in initViews, before any click can use it.
	 */
	private RelativeLayout.LayoutParams mapChangeParams;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back:
			finish();
			break;

		case R.id.ic_takebtn: // 拍照或录像按钮
			takePic_Video();
			break;

		case R.id.ic_flyfolder: // 查看相片信息
			startActivity(new Intent(this, FilesActivity.class));
			break;

		case R.id.radarlayout: // 关闭雷达
			closeRadar();
			break;
		case R.id.zoom_up:     //地图放大
			level++;
			// Each tap raises the zoom by one level above 15, so the third tap calls zoomTo(18).
			// Nothing in this class lowers level again.
			mapManager.googleMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f + level));
			break;
		case R.id.leida: // 打开飞机雷达
			openRadar();
			break;

		case R.id.changeView: // 切换相机画面和地图画面
			changeView();

			break;
		case R.id.ic_followback:  //点击返回
			// Stops map taps from adding waypoints before the panel closes.
			mapManager.isMarkerAdd = false;
			closeFollowLayout();
			break;
		case R.id.ic_flyviewhide:  //点击隐藏
			hideFlyView();
			break;
		case R.id.ic_flystart:   //点击开始
			openFlyViewTips();
			break;
		case R.id.ic_flystop:   //点击结束
			closeFlyViewTips();
			// The same one-second pulse of bit 0x20 as the direction switch. sendDatas then
			// restarts the heartbeat, which the surround and waypoint senders had stopped.
			datas[10] |= 0x20;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    datas[10] &= 0xdf;
                }
            },1000 );
			sendDatas();
			break;
		case R.id.ic_flyicon:   //点击窗口
			returnFlyview();
			break;
		case R.id.ic_flyoff:  //点击显示
			showFlyView();
			datas[10] |= 0x20;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    datas[10] &= 0xdf;
                }
            },1000 );
			sendDatas();
			break;
		case R.id.ic_flyreturn: // 点击返航
			// Holds bit 0x08 of heartbeat byte 11 set for one second.
			datas[11] |= 8;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    datas[11] &= 0xf7;
                }
            },1000 );
			// A tap during the blink still sends the pulse but does not start a second blink
			// timer.
			if (returntimer == null) {
				aint = 0;
				returntimer = new Timer();
				returntimer.schedule(new TimerTask() {
					@Override
					public void run() {
                        // TimerTask runs off the main thread, so the icon change is posted back to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isReturn) {
                                    icFlyreturn.setImageResource(R.drawable.ic_return_pre);
                                } else {
                                    icFlyreturn.setImageResource(R.drawable.ic_return_nor);
                                }
                                isReturn = !isReturn;
                                aint++;
                                // Ten toggles at 500 ms take 5 s. Because the count is even,
                                // isReturn ends where it started: starting from false, the last
                                // image set is ic_return_nor.
                                if (aint == 10) {
                                    returntimer.cancel();
                                    returntimer = null;
                                }
                            }
                        });
					}
				}, 0, 500);
			}

			break;
		case R.id.ic_follow: // 跟随按钮
			// The mode flag is set before openFollowLayout because showFlyView, which it calls,
			// reads these flags.
			isFollow = true;
			openFollowLayout();
			break;
		case R.id.ic_surround: // 环绕按钮
			isSurround = true;
			openFollowLayout();
			break;
		case R.id.ic_assign: // 航点按钮
			isAssign = true;
			openFollowLayout();
			break;
		case R.id.ic_vr: // 点击跳转到VR
			Intent intent = new Intent();
			intent.putExtra("GPS", true);
			intent.setClass(this, FlyVRActivity.class);
			startActivity(intent);
			break;
		case R.id.ic_flyjilu:  //飞行记录
			startActivity(new Intent(this,FlightDatasActivity.class));
			break;
		case R.id.ic_gpssetting:
			startActivity(new Intent(this,FlyDatasSettingActivity.class));
			break;
		}
	}

	/**
	 * 恢复操作窗口
	 */
	private void returnFlyview() {
		// Unlike showFlyView, this only restores the panel and leaves any running mode sender
		// untouched.
		followlayout.setVisibility(View.VISIBLE);
		icFlyicon.setVisibility(View.GONE);
		icFlyoff.setVisibility(View.GONE);
    }

	/**
	 * 窗口变大,进入操作界面
	 */
    private void showFlyView() {
		followlayout.setVisibility(View.VISIBLE);
        icFlyicon.setVisibility(View.GONE);
        icFlyoff.setVisibility(View.GONE);
		// closeFlyViewTips stops whichever mode sender is running, so expanding the panel this way
		// ends an active send.
		closeFlyViewTips();
		if (isSurround){
			surroundlayout.setVisibility(View.VISIBLE);
		}
		if (isAssign){
			assignlayout.setVisibility(View.VISIBLE);
			// Waypoint entry needs the full-size map: the radar is closed, and the map is swapped
			// in if the camera is the main view.
			if (isRadarOpen){
				closeRadar();
			}
			if (!isMapOpen){
				changeView();
			}
		}
    }

	/**
	 * 窗口变小并返回主界面
	 */
	private void hideFlyView() {
		followlayout.setVisibility(View.GONE);
		icFlyoff.setVisibility(View.VISIBLE);
		icFlyicon.setVisibility(View.VISIBLE);
		// The checks run in order, so if more than one flag were set the last match would pick the
		// icon.
		if (isFollow){
			icFlyicon.setImageResource(R.drawable.sel_followfly);
		}
		if (isSurround){
			icFlyicon.setImageResource(R.drawable.sel_surround);
		}
		if (isAssign){
			icFlyicon.setImageResource(R.drawable.sel_assign);
		}
	}

	/**
	 *
	 * 停止数据
	 */
	private void closeFlyViewTips() {
		icFlyviewhide.setVisibility(View.GONE);
		icFlystop.setVisibility(View.GONE);
		icFlystart.setVisibility(View.VISIBLE);
		icFollowback.setVisibility(View.VISIBLE);
		// Each active mode returns to its pre-start state and its sender is stopped.
		if (isFollow) {
			followTips1.setVisibility(View.VISIBLE);
			followTips2.setVisibility(View.GONE);
			stopFollowDatas();
		}
		if (isSurround) {
			stopSendSurroundDatas();
			surroundswlayout.setVisibility(View.VISIBLE);
		}
		if (isAssign) {
			// Lets map taps add waypoint markers again.
			mapManager.isMarkerAdd = true;
			assignlayout.setVisibility(View.VISIBLE);
			assignlayoutips.setVisibility(View.GONE);
			stopSendAssignDatas();
		}
	}

	/**
	 * 开始发送数据
	 */
	private boolean isLowBattery;
	/**
	 * isLowBattery comes from telemetry frame 1 and blocks both opening the panel and starting a
	 * mode. Each guard returns before the buttons swap, so Start stays visible. For example, with
	 * follow selected and the aircraft 8 m away, isFollowFlag is false and the tap does nothing.
	 */
	private void openFlyViewTips() {
		if (isLowBattery){
			return;
		}
		if (mapManager.currentLocation == null || flylatLng == null){
			return;
		}
		if (isFollow) {
			if (!isFollowFlag){
				return;
			}
			followTips1.setVisibility(View.GONE);
			followTips2.setVisibility(View.VISIBLE);
			sendFollowDatas();
		}
		if (isSurround) {
			sendSurroundDatas();
			surroundswlayout.setVisibility(View.GONE);
		}
		if (isAssign) {
			// At least one mark is needed here, but sendAssignDatas only schedules frames when the
			// list holds two or more points, because index 0 is never sent.
			if (mapManager.getAssignCounts() < 1){
				return;
			}
			assignlayout.setVisibility(View.GONE);
			assignlayoutips.setVisibility(View.VISIBLE);
			sendAssignDatas();
			// Once the mission is sent, map taps no longer add markers.
			mapManager.isMarkerAdd = false;
		}

		icFlyviewhide.setVisibility(View.VISIBLE);
		icFollowback.setVisibility(View.GONE);
		icFlystart.setVisibility(View.GONE);
		icFlystop.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭刚开启的跟随界面
	 */
	private void closeFollowLayout() {
		// Reverses the opening animation, moving from -0.233w back to 0 over 300 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(followlayout, "translationX", (float) (-w * 0.233), 0);
		animator.setDuration(300);
		animator.start();
		istoolsOpen = false;
		gpstoolsLayout.setVisibility(View.VISIBLE);
		icFlyreturn.setVisibility(View.VISIBLE);
		icFlyjilu.setVisibility(View.VISIBLE);
		icGpssetting.setVisibility(View.VISIBLE);
		icBack.setVisibility(View.VISIBLE);
		icFlyfolder.setVisibility(View.VISIBLE);
		icVr.setVisibility(View.VISIBLE);

		// Whichever view is the small window returns to its default small parameters. The camera
		// is brought to the front so it stays above a full-size map.
		if (isMapOpen){
			glview01.setLayoutParams(mapViewParams1);
			glview01.bringToFront();
		}else{
			mapView.setLayoutParams(mapViewParams1);
		}

		mapUplayout.setLayoutParams(mapViewParams1);
		radarlayout.setLayoutParams(radarlayoutParams1);
		changeView.setLayoutParams(rightChangeViewParams);

		if (isAssign) {
			// Removes the waypoint marks from the map.
			mapManager.cleanMap();
			assignlayout.setVisibility(View.GONE);
			assignlayoutips.setVisibility(View.GONE);
		}
		if (isFollow) {
			followTips1.setVisibility(View.GONE);
			followTips2.setVisibility(View.GONE);
		}
		if (isSurround) {
			surroundlayout.setVisibility(View.GONE);
		}
		// All three flags are cleared, so the next mode button starts from a clean state.
		isFollow = false;
		isSurround = false;
		isAssign = false;
	}

	/**
	 * 打开跟随，环绕，航点界面
	 */
	private void openFollowLayout() {
		if (isLowBattery) {
			return;
		}
		istoolsOpen = true;
		// Slides the panel left by 23.3% of the screen width over 300 ms, about -447 px at w =
		// 1920.
		ObjectAnimator animator = ObjectAnimator.ofFloat(followlayout, "translationX", 0, (float) (-w * 0.233));
		animator.setDuration(300);
		animator.start();
		gpstoolsLayout.setVisibility(View.GONE);
		icFlyjilu.setVisibility(View.GONE);
		icGpssetting.setVisibility(View.GONE);
		icBack.setVisibility(View.GONE);
		icFlyfolder.setVisibility(View.GONE);
		icVr.setVisibility(View.GONE);

		// The small view, the radar and mapUplayout all move to the bottom-left window; the camera
		// stays on top when it is the small view.
		if (isMapOpen){
			glview01.setLayoutParams(mapChangeParams);
			radarlayout.setLayoutParams(radarlayoutParams2);
			mapUplayout.setLayoutParams(mapChangeParams);
			glview01.bringToFront();
		}else{
			mapView.setLayoutParams(mapChangeParams);
			mapUplayout.setLayoutParams(mapChangeParams);
			radarlayout.setLayoutParams(radarlayoutParams2);
		}

		changeView.setLayoutParams(leftChangeViewParams);
		// Reveals the layout for the chosen mode and resets the start and stop buttons.
		showFlyView();
	}

	/**
	 * 关闭雷达
	 */
	private void closeRadar() {
		// Restores the map views that openRadar hid and cancels the refresh timer. onDestroy calls
		// this too, so the timer does not outlive the screen.
		mapUplayout.setVisibility(View.VISIBLE);
		radarlayout.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
		changeView.setVisibility(View.VISIBLE);
		isRadarOpen = false;
		if (openRadarTimer != null){
			openRadarTimer.cancel();
			openRadarTimer = null;
		}
	}

	/**
	 * 打开雷达图
	 */
	private void openRadar() {
		radarlayout.setVisibility(View.VISIBLE);
		mapView.setVisibility(View.GONE);
		mapUplayout.setVisibility(View.GONE);
		changeView.setVisibility(View.GONE);
		isRadarOpen = true;

		// 定时刷新雷达上飞机与手机的位置
		openRadarTimer = new Timer();
		// Refreshes once per second and skips a tick until both the phone location and the
		// aircraft position are known. The flyjuli passed here is the configured range field, not
		// a telemetry reading.
		openRadarTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mapManager.currentLocation == null || flylatLng == null){
					return;
				}
				radarscanview.setPointLoaction(mapManager.currentLocation,flylatLng, flyjuli);
			}
		}, 0, 1000);
	}

	/**
	 * 切换相机画面和地图画面
	 */

	private void changeView() {
		// isMapOpen false means the camera fills the screen; this branch makes the map full-size
		// and moves the camera into the small window.
		if (!isMapOpen) {
			if (istoolsOpen){
				glview01.setLayoutParams(mapChangeParams);
			}else {
				glview01.setLayoutParams(mapViewParams1);
			}
			// The map takes over the camera's default full-screen parameters.
			mapView.setLayoutParams(glview01Params1);
			glview01.bringToFront();
			isMapOpen = true;
		} else {
			glview01.setLayoutParams(glview01Params1);
			if (istoolsOpen){
				mapView.setLayoutParams(mapChangeParams);
			}else {
				mapView.setLayoutParams(mapViewParams1);
			}

			// Bringing the map to the front would cover the GPS overlay, the radar and the zoom
			// layout. Removing and re-adding them puts them back on top of the map.
			mapView.bringToFront();
			mainLayout.removeView(layout_gps01);
			mainLayout.removeView(radarlayout);
			mainLayout.removeView(mapUplayout);
			mainLayout.addView(layout_gps01);
			mainLayout.addView(radarlayout);
			mainLayout.addView(mapUplayout);
			isMapOpen = false;
		}
	}

	/**
	 * 开始/停止 录像，或者拍照
	 */
	private void takePic_Video() {
		// isTakeVideo follows the photo/video switch.
		if (!isTakeVideo) { // 普通模式——拍照
			takePhoto();
		} else { // 视频模式——录像
			// Taps in video mode are ignored while disconnected. A RecordState of 0 means idle, so
			// each tap toggles recording.
			if (logicWiFi.IsConnect() == 1) {
				if (logicWiFi.RecordState() == 0) {
					startVideo();
				} else {
					stopVideo();
				}
			}
		}
	}

	/**
	 * 停止录像
	 */
	private String videoName; // 保存的视频名字

	/**
	 * videoName holds the path of the current recording so the gallery can be refreshed when it
	 * stops. The sound and gallery refresh happen only when StopRecord returns 1, but the SD
	 * recording stop and the UI reset always run.
	 */
	private void stopVideo() {
		if (logicWiFi.StopRecord() == 1) {
			MyApplication.playSound(MyApplication.ID_TAKEVIDEO_OFF, 0);
			FileManager.refreshGallery(this, videoName);
		}
		logicWiFi.StopSdCarRecord();
		icTakebtn.setSelected(false);
		tvRectime.setVisibility(View.GONE);
		tvRectime.setText("00:00");
		// Stops the time-label updates.
		StopTimerTask();
	}

	/**
	 * 开始录像
	 */
	private void startVideo() {
		Date date = new Date();
		// 文件名
		String time = FileManager.y_sformat.format(date);

		// The file name is the FileManager.y_sformat timestamp plus .mp4, inside the record path.
		videoName = FileManager.get_record_path() + time + ".mp4";
		int recordstatus = logicWiFi.StartRecord(isAudioOpen, videoName);
		// Only a StartRecord result of 0 switches the button to recording and starts the timer.
		// The SD card recording below is attempted either way.
		if (recordstatus == 0) {
			icTakebtn.setSelected(true);
			tvRectime.setVisibility(View.VISIBLE);
			MyApplication.playSound(4, 0);
			StartTimerTask();
		}
		if (!logicWiFi.SdIsFull() && logicWiFi.SdOnLine()) {
			logicWiFi.StartSdCarRecord(); // 开启SD卡录像
		}
	}

	/**
	 * 开启录像时间的TimerTask
	 */
	private void StartTimerTask() {
		recordTimer = new Timer();
		// Polls the library's recording time every 500 ms, starting at once, and hands the
		// formatted text to mHandler.
		recordTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				long time = logicWiFi.RecordTimes();
				String recordTime = TimeUtils.formatTime(time);
				mHandler.obtainMessage(TIME_UPDATE, recordTime).sendToTarget();
			}
		}, 0, 500);
	}

	/**
	 * 停止录像时间的TimerTask
	 */
	public void StopTimerTask() {
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		if (logicWiFi.IsConnect() == 1) {
			// 文件名
			Date pdate = new Date();
			String ptime = FileManager.y_sformat.format(pdate);
			String photoName = FileManager.get_snapshot_path() + ptime + ".jpg";
			logicWiFi.CapturePhoto(photoName, 0, 0);
			// The SD card snapshot is requested on its own, only when the card is online and not
			// full.
			if (!logicWiFi.SdIsFull() && logicWiFi.SdOnLine()) {
				logicWiFi.SdCarGeneralPhoto(1);
			}
			MyApplication.playSound(1, 0);
			FileManager.refreshGallery(this, photoName);
		}
	}

	/**
	 * 发送心跳包
	 */
	private byte[] datas = new byte[14];

	/**
	 * datas is the heartbeat frame. Bytes 0–2 are set once when the timer starts, and bytes 3–9
	 * are rewritten with the same values on every tick. Bytes 10–11 carry the flag bits that the
	 * UI pulses, byte 12 is never written in this class, and byte 13 is the checksum. Byte 2 is
	 * 10, the frame length minus 4, matching the other frames. Frames go out every 40 ms, and the
	 * null check keeps it to one timer. Bit 0x10 of byte 10 is set here and never cleared in this
	 * class.
	 */
	private void sendDatas() {
		if (sendDataTimer == null) {
			datas[0] = (byte) 0xA5;
			datas[1] = 0x01;
			datas[2] = 0xA;
			datas[10] |= 0x10;
			sendDataTimer = new Timer();
			sendDataTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 固定控制值
					datas[3] = (byte) 0x80;
					datas[4] = (byte) 0x80;
					datas[5] = (byte) 0x80;
					datas[6] = (byte) 0x80;
					datas[7] = (byte) 0x20;
					datas[8] = (byte) 0x08;
					datas[9] = (byte) 0x82;
					// XOR of bytes 1 to 12, recomputed on every tick so the pulsed flags are
					// covered. Bytes 1–9 alone reduce to 0xA1, so with byte 10 = 0x10 and bytes
					// 11–12 = 0 the checksum is 0xB1; during a 0x20 pulse (byte 10 = 0x30) it
					// becomes 0x91.
					datas[13] = (byte) (datas[1] ^ datas[2] ^ datas[3] ^ datas[4] ^ datas[5] ^ datas[6]
							^ datas[7] ^ datas[8] ^ datas[9] ^ datas[10] ^ datas[11] ^ datas[12]);
					logicWiFi.SendCtrlData(datas, datas.length);
				}
			}, 0, 40);
		}
	}

	/**
	 * 获得视频流
	 */
	@Override
	public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
		// Frames missing their info or buffer are dropped.
		if (InFo == null || FrameBuf == null) {
			return;
		}
		// Only StreamFormat 0 frames are drawn, as YUV. Clearing the background on each frame
		// removes the placeholder image once video arrives.
		if (InFo.StreamFormat == 0) {
			if (glview01 != null) {
				glview01.DrawYUV(FrameBuf, InFo.Width, InFo.Height);
				glview01.setBackgroundResource(R.color.transparent);
			}
		}
	}

	@Override
	public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] Data) {
	}

	@Override
	public void CallbackCapturePhoto(String path) {
	}

	@Override
	public void CallbackRecYuv(byte[] Data, int w, int h) {
	}

	@Override
	public void CallbackUpgrade(int Percent, int statie) {
	}

	/**
	 * isChecked=true为录像模式 isChecked=false为拍照模式
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switching back to photo mode stops any recording in progress.
		if (isChecked) {
			icTakebtn.setImageResource(R.drawable.sel_takevideobtn);
		} else {
			icTakebtn.setImageResource(R.drawable.sel_takepicbtn);
			if (logicWiFi.RecordState() != 0) {
				stopVideo();
			}
		}
		isTakeVideo = isChecked;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map and compass resume first, then this screen takes the callback slot back, since
		// onPause cleared it.
		mapManager.onResume();
		compassSensor.onResume();
		logicWiFi.Interface = this;
		// Both settings are read again on every resume, so changes made in FlyDatasSettingActivity
		// take effect on return.
		flyjuli = (int) SPUtils.get(this, "Flyjuli", 30);
		flygaodu = (int) SPUtils.get(this, "Flygaodu", 30);
		// Only while connected: register the receiver, enable sending, and start the heartbeat and
		// the settings frames.
		if (logicWiFi.IsConnect() == 1) {
			registerReceiver(wifistatereceiver, filter);
			isRegister = true;
			logicWiFi.EnableSendData = true; // 是否发送心跳包数据
			sendDatas();
			sendFlySettingDatas();
		}
		// The map radius follows the configured distance even when disconnected.
		mapManager.setMaxRadius(flyjuli);
	}

	/**
	 * isFlyDataSetting is true once the settings timer has sent a frame. flyDataresult counts 0xa6
	 * replies that did not acknowledge the settings.
	 */
	private boolean isFlyDataSetting;
	private int flyDataresult;
	private void sendFlySettingDatas() {
		if (sendFlySettingDatasTimer == null) {

			// A 19-byte frame. Byte 2 is 15, the length minus 4, and bytes 3–14 stay zero.
			final byte[] flySettingDatas = new byte[]{(byte) 0xa5, 0x0a, 0x0f,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0};

			sendFlySettingDatasTimer = new Timer();
			// Sends first after 100 ms and then every 100 ms until stopFlySettingDatas runs.
			sendFlySettingDatasTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					isFlyDataSetting = true;

					// Altitude takes 10 bits: the low 8 go in byte 15 and bits 8–9 in the low two
					// bits of byte 16. Distance takes 12 bits: the low 6 go in bits 2–7 of byte 16
					// and the next 6 in byte 17. The two parts of byte 16 do not overlap, so +
					// acts like |. The defaults 30/30 give 0x1E, 0x78, 0x00; altitude 300 with
					// distance 120 gives 0x2C, 0xE1, 0x01.
					flySettingDatas[15] = (byte) (flygaodu&0xff);
					flySettingDatas[16] = (byte) ((byte)((flygaodu>>8)&0x03)+(byte)((flyjuli&0x3f)<<2));
					flySettingDatas[17] = (byte) ((flyjuli>>6)&0x3f);
					flySettingDatas[18] = (byte) (flySettingDatas[1] ^ flySettingDatas[2] ^ flySettingDatas[3] ^ flySettingDatas[4]
							^ flySettingDatas[5] ^ flySettingDatas[6] ^ flySettingDatas[7] ^ flySettingDatas[8] ^ flySettingDatas[9]
							^ flySettingDatas[10] ^ flySettingDatas[11] ^ flySettingDatas[12] ^ flySettingDatas[13] ^ flySettingDatas[14]
							^ flySettingDatas[15] ^ flySettingDatas[16]^ flySettingDatas[17]);
					logicWiFi.SendCtrlData(flySettingDatas, flySettingDatas.length);
				}
			}, 100, 100);
		}
	}
	/**
	 * Counters are reset only if the timer was running.
	 */
	private void stopFlySettingDatas(){
		if (sendFlySettingDatasTimer != null) {
			sendFlySettingDatasTimer.cancel();
			sendFlySettingDatasTimer = null;
			isFlyDataSetting = false;
			flyDataresult = 0;
		}
	}

	@Override
	protected void onPause() {
		mapManager.onPause();
		super.onPause();
		// Recording stops when the screen pauses. Clearing Interface stops LogicWiFi callbacks
		// from reaching this screen while it is hidden.
		if (logicWiFi.RecordState() != 0) {
			stopVideo();
		}
		logicWiFi.Interface = null;

		compassSensor.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
		mapManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mapManager.onStop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapManager.onLowMemory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// closeRadar cancels the radar timer; every sender timer is stopped after it.
		closeRadar();
		mapManager.onDestroy();

		logicWiFi.EnableSendData = false;
		stopFlyDatas();
		stopSendSurroundDatas();
		stopFollowDatas();
		stopSendAssignDatas();
		stopFlySettingDatas();
		closeLowBatteryTips();
		// The record is saved here only while still connected; on a disconnect
		// CallbackConnectState saves it instead.
		if(logicWiFi.IsConnect() == 1){
			saveFlyDatas();
		}
		// onPause already cleared this screen's target; a screen resumed since then keeps its own.
		if (logicWiFi.Interface == this) logicWiFi.Interface = null;
		// Unregistering a receiver that was never registered throws, so the isRegister flag guards
		// the call.
		if (isRegister) {
			wifistate.setImageLevel(0);
			isRegister = false;
			unregisterReceiver(wifistatereceiver);
		}
		super.onDestroy();
	}

	/**
	 * 保存飞行数据
	 */
	private void saveFlyDatas() {
		// The duration is stop time minus start time, formatted by TimeUtils.
		MyApplication.stopFlyTime = System.currentTimeMillis();
		String flightduration = TimeUtils.formatTime(MyApplication.stopFlyTime - MyApplication.startFlyTime);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String time = new SimpleDateFormat("HH:mm:ss").format(new Date());

		// Merges into the app-wide bean that other screens also use, or creates a new one when
		// none exists.
		UserDataBean flyDateBean = MyApplication.getFlyDateBean();
		if (flyDateBean != null) {
			flyDateBean.setDate(date);
			flyDateBean.setTime(time);

			String location = flyDateBean.getLocation();
			// The first non-empty location is kept; MapManager.address only fills an empty one.
			if (location.isEmpty()) {
				flyDateBean.setLocation(MapManager.address);
			}

			// Altitude, mileage and speed are only ever raised, so the bean keeps the largest
			// value seen across screens.
			if (maxAltitude > flyDateBean.getAltitude()){
				flyDateBean.setAltitude(maxAltitude);
			}
			if (maxMileage > flyDateBean.getMileage()){
				flyDateBean.setMileage(maxMileage);
			}
			if (maxSpeed > flyDateBean.getSpeed()){
				flyDateBean.setSpeed(maxSpeed);
			}

			flyDateBean.setDuration(flightduration);

		} else {
			flyDateBean = new UserDataBean(date, time, MapManager.address, maxMileage, maxAltitude,maxSpeed,flightduration);
		}

		MyApplication.setFlyDateBean(flyDateBean);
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

	/**
	 * 执行连接相关操作
	 */
	@Override
	public void CallbackConnectState(int status) {
		Log.e(TAG, "CallbackConnectState:FlyGPSActivity " + status);
		// Status 1 means connected and 2 means disconnected; any other value is only logged. View
		// work goes through mHandler.
		if (status == 1) {
			mHandler.obtainMessage(ISCONNECTED).sendToTarget();
			if ( MyApplication.startFlyTime == 0){
				long startFlyTime = System.currentTimeMillis();
				MyApplication.startFlyTime = startFlyTime;
				Log.e(TAG, "CallbackConnectState:startFlyTime= "+ startFlyTime );
		 }
		} else if (status == 2) {
			mHandler.obtainMessage(DISCONNECT).sendToTarget();
			// Order matters: saveFlyDatas stores the bean that the database insert then writes.
			// Only after that are the times and the bean reset, so the next connection starts a
			// fresh record.
			saveFlyDatas();
			DBUtils.newInstances(this).insert(MyApplication.getFlyDateBean());
			MyApplication.stopFlyTime = 0;
			MyApplication.startFlyTime = 0;

			MyApplication.setFlyDateBean(null);
		}
	}

	@Override
	public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {
		// A null or empty array is ignored.
		if (RecvInFoArray == null || RecvInFoArray.length == 0) {
			return;
		}
		// The loop stops at the first null entry, and an entry with null Data ends the whole call.
		for (int i = 0; i < RecvInFoArray.length; i++) {
			if (RecvInFoArray[i] == null) {
				break;
			}
			// Only entries whose KeyId matches getSerialNFCDataKid are decoded.
			if (RecvInFoArray[i].KeyId == logicWiFi.getSerialNFCDataKid()) {
				byte[] data = RecvInFoArray[i].Data;
				if (data == null) {
					return;
				}
				// Replies start with 0xa6, and byte 1 selects how they are handled.
				if (data[0] == (byte) 0xa6) {
					// A 0x8a reply stops the settings timer. Any other 0xa6 reply adds to the
					// count, and the 11th such reply stops the timer anyway.
					if (isFlyDataSetting){
						if (data[1] == (byte) 0x8a){
							Log.e(TAG, "CallbackParameters: 收到飞机设置信息");
							stopFlySettingDatas();
						}else {
							flyDataresult++;
							if (flyDataresult > 10){
								stopFlySettingDatas();
							}
						}

					}
					// 0x8b carries telemetry frame 1 and 0x8c carries frame 2.
					if (data[1] == (byte) 0x8b) {
						refeshFlyGPSDatas1(data);
					}
					if (data[1] == (byte) 0x8c) {
						refeshFlyGPSDatas2(data);
					}
					if (data[1] == (byte) 0x83) { //环绕数据回传
						Log.e(TAG, "CallbackParameters: 应答环绕飞行数据"+(data[3]&0xff));
						// A data[3] of 1 acknowledges the surround frames. The heartbeat paused by
						// sendSurroundDatas is restarted, and bit 0x40 of byte 11 is pulsed for
						// one second.
						if (data[3] == 0x01) {
							stopSendSurroundDatas();   //开始环绕后回传消息 停止发送环绕数据
							sendDatas();
							datas[11] |= 0x40;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    datas[11] &= 0xbf;
                                }
                            },1000 );

						}
					}
					if (data[1] == (byte) 0x84) {
						Log.e(TAG, "CallbackParameters:应答航点飞行数据 "+(data[3]&0xff));
						// The waypoint acknowledgement is a data[3] of 0, unlike surround's 1; it
						// pulses bit 0x80 of byte 11.
						if (data[3] == 0x00) {
							stopSendAssignDatas(); //开始航点飞回传消息 停止发送航点数据
							sendDatas();
							datas[11] |= 0x80;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    datas[11] &= 0x7f;
                                }
                            },1000 );
						}
					}
				}
			}
		}
	}

	/*
	 * 第一帧数据: 电量、卫星颗数、低电压状态、飞行模式
	 */
	public static byte battery;
	/**
	 * battery and satellite are static, so the last decoded values stay readable from outside this
	 * instance.
	 */
	public static byte satellite;

	private void refeshFlyGPSDatas1(byte[] data) {
		// The battery level takes bits 2–7 of data[8] as its low 6 bits and bit 0 of data[9] as
		// bit 6; the masks also undo sign extension. For example, data[8] = 0xC8 and data[9] = 0
		// give 50.
		battery = (byte) ((data[8] >> 2) & 0x3f | (data[9] << 6) & 0x7f);  //电量
		// The satellite count takes bits 5–7 of data[11] as its low 3 bits and bits 0–1 of
		// data[12] as bits 3–4, giving 0..31. For example, data[11] = 0xE0 and data[12] = 0x01
		// give 7 | 8 = 15.
		satellite = (byte) ((data[11] >> 5) & 0x07 | (data[12] << 3) & 0x18);  // 卫星颗数
		if (satellite <= 0) {
			satellite = 0;
		}
		// The masks keep battery between 0 and 127, so the clamp only caps it at 100.
		if (battery <= 0) {
			battery = 0;
		} else if (battery >= 100) {
			battery = 100;
		}
		icBattery.setImageLevel(battery);
		tvGpsnum.setText(satellite + "");
		// The warning state is bits 1–2 of data[9]. Values 1 and 2 show the blinking warning and
		// set isLowBattery; 0 and 3 clear both.
		byte lowState = (byte) (((byte)(data[9]&0x07)) >> 1);  // 低电压提醒
		if (lowState == 0x01) {
			icBattery.setImageLevel(6);
			isLowBattery = true;
			showLowBatteryTips();
		} else if (lowState == 0x02) {
			icBattery.setImageLevel(1);
			isLowBattery = true;
			showLowBatteryTips();
		} else {
			icBattery.setImageLevel(battery);
			isLowBattery = false;
			closeLowBatteryTips();
		}
		// The low nibble of data[10] is the mode. A value of 4 marks a waypoint flight as running,
		// and a 0 after that resets the start/stop controls through closeFlyViewTips.
		if ((data[10] & 0x0f) == 0){
			if (isAssignStart){
				isAssignStart = false;
				closeFlyViewTips();
			}
		}
		if ((data[10] & 0x0f) == 0x04){
			isAssignStart = true;
			Log.e(TAG, "refeshFlyGPSDatas1: 航点模式" );
		}
	}
	private Timer batteryTipsTimer;
	private boolean isW;

	/**
	 * 关闭低压提醒文字的闪烁
	 */
	private void closeLowBatteryTips() {
		// Cancels the blink timer and hides the text so the next warning can start a fresh blink.
		if (batteryTipsTimer != null) {
			batteryTipsTimer.cancel();
			batteryTipsTimer = null;
		}
		lowbatterytips.setVisibility(View.GONE);
		isShowLowBattery = false;
	}

	private boolean isShowLowBattery;

	private void showLowBatteryTips() {
		// This runs for every frame 1 while the battery is low; the flag stops timers from
		// stacking.
		if (!isShowLowBattery) {
			lowbatterytips.setVisibility(View.VISIBLE);
			batteryTipsTimer = new Timer();
			batteryTipsTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// isW alternates the text between white and red every 500 ms.
							if (!isW) {
								lowbatterytips.setTextColor(0xffffffff);
								isW = true;
							} else {
								lowbatterytips.setTextColor(0xffff0000);
								isW = false;
							}
						}
					});
				}
			}, 0, 500);
			isShowLowBattery = true;
		}
	}

	public float flyGpsHeight;
	private float maxMileage, maxAltitude, maxSpeed;
	/*
	 * 第二帧数据: 经纬度、高度、距离、水平速度、垂直速度
	 */
	private void refeshFlyGPSDatas2(byte[] data) {
		// Bytes 3–6 hold the longitude and bytes 7–10 the latitude, each converted by
		// DataUtils.byte2int and scaled by 1e-7. For example, 1134000000 becomes 113.4.
		int lon0 = data[3] & 0xff;
		int lon1 = data[4] & 0xff;
		int lon2 = data[5] & 0xff;
		int lon3 = data[6] & 0xff;
		int lon = DataUtils.byte2int(new byte[] { (byte) lon0, (byte) lon1, (byte) lon2, (byte) lon3 });
		double flyGpslot = lon / (1E7f);
		int lat0 = data[7] & 0xff;
		int lat1 = data[8] & 0xff;
		int lat2 = data[9] & 0xff;
		int lat3 = data[10] & 0xff;
		int lat = DataUtils.byte2int(new byte[] {(byte)lat0, (byte)lat1, (byte)lat2, (byte)lat3 });
		double flyGpslat = lat / (1E7f);

		// Altitude is a 12-bit value (low nibble of data[12] as the high 4 bits, data[11] as the
		// low 8) minus 1000, in tenths of a metre, giving -100.0 to 309.5 m. For example, 0x4 and
		// 0xB0 give 1200 - 1000 = 200, which is 20.0 m.
		int height0 = (data[12] & 0x0f) << 8;
		int height1 = data[11] & 0xff;
		flyGpsHeight = (float) (height0 + height1 -1000) / 10.0f;

		// Distance is 13 bits: bit 0 of data[14] is bit 12, data[13] fills bits 4–11 and the high
		// nibble of data[12] fills bits 0–3, all in tenths of a metre. For example, data[13] =
		// 0x10 with a high nibble of 3 gives 259, which is 25.9 m. This local variable shadows the
		// flyjuli field, so the configured range is left untouched.
		int flyjuli0 = (byte)(data[14] & 0x01) << 12& 0x1fff;
		int flyjuli1 = (data[13] & 0xff) << 4 & 0x0fff;
		int flyjuli2 = (data[12] >> 4) & 0x0f;
		float flyjuli = (float) ((flyjuli0 + flyjuli1 + flyjuli2)&0x1fff)/ 10.0f;
		// Horizontal speed is bits 1–7 of data[14], giving 0 to 12.7 m/s. Vertical speed is
		// data[15] as a signed byte, so 0xF6 gives -1.0 m/s.
		float flyspeeder = (float)((byte)(data[14] >> 1) & 0x7f)/10.0f;
		float flyspeederv = (float) (data[15]) / 10.0f;

		if (maxMileage < flyjuli){
			maxMileage = flyjuli;
		}
		if (maxAltitude < flyGpsHeight){
			maxAltitude = flyGpsHeight;
		}
		// maxSpeed is fed from the horizontal speed value. All three maxima last for this activity
		// instance and are merged into the flight record by saveFlyDatas.
		if (maxSpeed < flyspeeder){
			maxSpeed = flyspeeder;
		}

		tvLongitude.setText(flyGpslot + "");
		tvLatitude.setText(flyGpslat + "");
		tvHeight.setText(flyGpsHeight + "m");
		tvJulitop.setText(flyjuli + "m");
		tvSpeedH.setText(flyspeeder + "m/s");
		tvSpeedV.setText(flyspeederv + "m/s");

		// A longitude and latitude of 0.0 are treated as no fix, and flylatLng then keeps its
		// previous value.
		if (flyGpslot != 0.0 && flyGpslat != 0.0) {
			flylatLng = MapFixUtil.wgs84_to_Gcj02(new LatLng(flyGpslat, flyGpslot));
			mapManager.addFlyMarker(flylatLng);
			// Below 10 m the label turns red and follow start is blocked through isFollowFlag.
			int gslenght = (int) MapFixUtil.calculateLineDistance(flylatLng, mapManager.currentLocation);
			if (gslenght < 10){
				tvFollowlenght.setTextColor(0xffff0000);
				isFollowFlag = false;
			}else {
				tvFollowlenght.setTextColor(0xff00ff00);
				isFollowFlag = true;
			}
			tvFollowlenght.setText(gslenght + "");
		}
		tvFollowhight.setText(flyGpsHeight + "");
		tvSurroundhight.setText(flyGpsHeight+"");

		// Measures to index 1, the first waypoint that is sent. Locale.US guarantees a '.' that
		// Float.valueOf can parse. For example, 123.46 formats as "123.5" and is shown as 123m.
		if (mapManager.getAssignLatlngs().size() > 1) {
			float distance = MapFixUtil.calculateLineDistance(flylatLng, mapManager.getAssignLatlngs().get(1));
			float aFloat = Float.valueOf(String.format(Locale.US, "%.1f", distance));
			assigncourentjuli.setText((int)aFloat + "m");
		}
	}


	/**
	 * The waypoint speed, height and time keep these defaults; nothing in this class changes them.
	 */
	private int assignSpeed = 50, assignHight = 100, assignTime = 0;
	private Timer sendAssignDatasTimer;
	/**
	 * The heartbeat stops while waypoints are sent. It is resumed by the 0x84 acknowledgement or
	 * by the stop and show buttons through sendDatas.
	 */
	private void sendAssignDatas() {
		stopFlyDatas();
		final byte[] assignDatas = new byte[16];
		assignDatas[0] = (byte) 0xa5;
		assignDatas[1] = 4;
		assignDatas[2] = 12;
		// The timer walks the list returned here on every tick.
		final List<LatLng> assignLatlngs = mapManager.getAssignLatlngs();
		if (assignLatlngs == null || assignLatlngs.size() < 2){
			return;
		}

		sendAssignDatasTimer = new Timer();
		sendAssignDatasTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Each 100 ms tick sends one frame per waypoint from index 1 onward, reusing one
				// array. For example, three points produce two frames per tick.
				for (int i = 1; i < assignLatlngs.size(); i++) {
					LatLng latLng = MapFixUtil.gcj_to_wgs84(assignLatlngs.get(i).latitude,
							assignLatlngs.get(i).longitude);
					byte[] logBit = DataUtils.int2byte((int) (latLng.longitude * 1E7));
					byte[] laitBit = DataUtils.int2byte((int) (latLng.latitude * 1E7));
					assignDatas[3] = logBit[0];
					assignDatas[4] = logBit[1];
					assignDatas[5] = logBit[2];
					assignDatas[6] = logBit[3];
					assignDatas[7] = laitBit[0];
					assignDatas[8] = laitBit[1];
					assignDatas[9] = laitBit[2];
					assignDatas[10] = laitBit[3];
					// Byte 11 holds the waypoint index in its low bits and height bits 0–2 in bits
					// 5–7. Byte 12 holds height bits 3–10, and byte 13 holds height bit 11 plus
					// the speed shifted left by one. The defaults (height 100, speed 50, first
					// waypoint) give 0x80, 0x0C, 0x64.
					assignDatas[11] = (byte) ((byte) (i - 1) | (((byte) (assignHight & 0x07) << 5)));
					assignDatas[12] = (byte) ((assignHight >> 3) & 0xff);
					assignDatas[13] = (byte) ((byte) ((assignHight >> 11) & 0x01) | ((byte) (assignSpeed << 1) & 0x7f));
					assignDatas[14] = (byte) (assignTime);
					assignDatas[15] = (byte) (assignDatas[1] ^ assignDatas[2] ^ assignDatas[3] ^ assignDatas[4]
							^ assignDatas[5] ^ assignDatas[6] ^ assignDatas[7] ^ assignDatas[8] ^ assignDatas[9]
							^ assignDatas[10] ^ assignDatas[11] ^ assignDatas[12] ^ assignDatas[13] ^ assignDatas[14]);
					logicWiFi.SendCtrlData(assignDatas, assignDatas.length);
					Log.e(TAG, "run:航点 " + Integer.toHexString(assignDatas[0]&0xff) + " " + Integer.toHexString(assignDatas[1]&0xff) + " " + Integer.toHexString(assignDatas[2]&0xff) + " "
							+ Integer.toHexString(assignDatas[3]&0xff) + " " + Integer.toHexString(assignDatas[4]&0xff) + " " + Integer.toHexString(assignDatas[5]&0xff)+ " " + Integer.toHexString(assignDatas[6]& 0xff) + " "
							+ Integer.toHexString(assignDatas[7]&0xff) + " " + Integer.toHexString(assignDatas[8]&0xff) + " " + Integer.toHexString(assignDatas[9]&0xff) + " " + Integer.toHexString(assignDatas[10]&0xff) + " "
							+ Integer.toHexString(assignDatas[11]&0xff) + " " + Integer.toHexString(assignDatas[12]&0xff) + " " + Integer.toHexString(assignDatas[13]&0xff) + " " + Integer.toHexString(assignDatas[14]&0xff) + " " + Integer.toHexString(assignDatas[15]&0xff) + " " );

				}
			}
		}, 0, 100);
	}
	private void stopSendAssignDatas(){
		if (sendAssignDatasTimer != null){
			sendAssignDatasTimer.cancel();
			sendAssignDatasTimer = null;
		}
	}

	/**
	 * The surround defaults are radius 0.3, height 0, speed 5 and turns 0; only the direction
	 * changes in this class.
	 */
	private int surroundTurns;
	private float surroundRadius = 0.3f, surroundHight, surroundSpeed = 5;
	private boolean isSurroundClockwise = true;
	/**
	 * Pauses the heartbeat and sends a surround frame every 100 ms until the acknowledgement or a
	 * stop path calls stopSendSurroundDatas.
	 */
	private void sendSurroundDatas() {
		stopFlyDatas();
		final byte[] surroundDatas = new byte[16];
		surroundDatas[0] = (byte) 0xa5;
		surroundDatas[1] = 0x03;
		surroundDatas[2] = 12;
		surroundTimer = new Timer();
		surroundTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				byte[] logtitude;
				byte[] latitude;
				/**
				 * 飞机当前位置
				 */
				if (flylatLng == null) {
					// Until an aircraft position is known, the position bytes are sent as zeros.
					logtitude = new byte[]{0,0,0,0};
					latitude = new byte[]{0,0,0,0};
				}else {
					// The map-frame position is converted back with gcj_to_wgs84 and scaled by 1e7
					// into four bytes.
					LatLng convert = MapFixUtil.gcj_to_wgs84(flylatLng.latitude,flylatLng.longitude);
					Log.e(TAG, "run: "+flylatLng.toString() +"---------"+convert.toString());
					logtitude = DataUtils.int2byte((int)(convert.longitude * 1E7));
					latitude = DataUtils.int2byte((int)( convert.latitude * 1E7));

				}

				surroundDatas[3] = logtitude[0];
				surroundDatas[4] = logtitude[1];
				surroundDatas[5] = logtitude[2];
				surroundDatas[6] = logtitude[3];
				surroundDatas[7] = latitude[0];
				surroundDatas[8] = latitude[1];
				surroundDatas[9] = latitude[2];
				surroundDatas[10] = latitude[3];
				// Speed in tenths, signed by direction: 5 gives 50 (0x32) clockwise or -50 (0xCE)
				// anticlockwise.
				surroundDatas[11] = (byte) (isSurroundClockwise? surroundSpeed * 10 : -surroundSpeed * 10);
				// Height×10 takes 12 bits (byte 12 plus the low nibble of byte 13). Radius×10 puts
				// bits 0–3 in the high nibble of byte 13 and bits 4–8 in the low bits of byte 14,
				// with the turns in bits 5–7 of byte 14. The defaults give 0x00, 0x30, 0x00.
				int hight = (int) (surroundHight * 10);
				surroundDatas[12] = (byte) (hight & 0xff);
				int juli = (int) (surroundRadius * 10);
				surroundDatas[13] = (byte) ((byte) (hight >> 8 & 0x0f) | ((byte) juli << 4)&0xff);
				surroundDatas[14] = (byte) (((juli & 0x1f0) >> 4) | ((byte) (surroundTurns&0xff) << 5)&0xff);
				surroundDatas[15] = (byte) (surroundDatas[1] ^ surroundDatas[2] ^ surroundDatas[3] ^ surroundDatas[4]
						^ surroundDatas[5] ^ surroundDatas[6] ^ surroundDatas[7] ^ surroundDatas[8] ^ surroundDatas[9]
						^ surroundDatas[10] ^ surroundDatas[11] ^ surroundDatas[12] ^ surroundDatas[13] ^ surroundDatas[14]);
				logicWiFi.SendCtrlData(surroundDatas, surroundDatas.length);
				Log.e(TAG, "run:环绕 " + Integer.toHexString(surroundDatas[1] & 0xff) + " " +  Integer.toHexString(surroundDatas[2] & 0xff) + " "
				 +Integer.toHexString(surroundDatas[3] & 0xff) + " "+ Integer.toHexString(surroundDatas[4] & 0xff) + " "+ Integer.toHexString(surroundDatas[5] & 0xff) + " "
				+Integer.toHexString(surroundDatas[6] & 0xff) + " "+ Integer.toHexString(surroundDatas[7] & 0xff) + " "+ Integer.toHexString(surroundDatas[8] & 0xff) + " "
						+ Integer.toHexString(surroundDatas[9] & 0xff) + " "+Integer.toHexString(surroundDatas[10] & 0xff) + " "+Integer.toHexString(surroundDatas[11] & 0xff) + " "
				+ Integer.toHexString(surroundDatas[12] & 0xff) + " "+Integer.toHexString(surroundDatas[13] & 0xff) + " "+Integer.toHexString(surroundDatas[14] & 0xff) + " "
						+Integer.toHexString(surroundDatas[15] & 0xff) + " ");
			}
		}, 0, 100);
	}
	private void stopSendSurroundDatas() {
		if (surroundTimer != null) {
			surroundTimer.cancel();
			surroundTimer = null;
		}
	}
	/**
	 * Cancels only the heartbeat timer; the flag bits stay in datas for the next start.
	 */
	private void stopFlyDatas() {
		if (sendDataTimer != null) {
			sendDataTimer.cancel();
			sendDataTimer = null;
		}
	}
	private Timer sendFlySettingDatasTimer;
	/**
	 * Pulses bit 0x20 of byte 11 for one second and, unlike the surround and waypoint senders,
	 * leaves the heartbeat timer running.
	 */
	private void sendFollowDatas() {
        datas[11] |= 0x20;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                datas[11] &= 0xdf;
            }
        },1000 );
		// Both the flag and the null check keep this to a single follow timer.
		if (!isSendFollow) {
			final byte[] followDatas = new byte[12];
			followDatas[0] = (byte) 0xa5;
			followDatas[1] = 0x02;
			followDatas[2] = 8;
			if (followTimer == null) {
				followTimer = new Timer();
				followTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Sends the phone's own location every 200 ms as a 12-byte frame and skips
						// ticks until a location exists. The checksum is the XOR of bytes 1–10.
						if (mapManager.currentLocation != null) {
							LatLng convert = MapFixUtil.gcj_to_wgs84(mapManager.currentLocation.latitude,mapManager.currentLocation.longitude);
							byte[] logtitude = DataUtils.int2byte((int) (convert.longitude * 1E7));
							byte[] latitude = DataUtils.int2byte((int) (convert.latitude * 1E7));

							Log.e(TAG, "run: "+convert.longitude+" "+ convert.latitude);
							followDatas[3] = logtitude[0];
							followDatas[4] = logtitude[1];
							followDatas[5] = logtitude[2];
							followDatas[6] = logtitude[3];
							followDatas[7] = latitude[0];
							followDatas[8] = latitude[1];
							followDatas[9] = latitude[2];
							followDatas[10] = latitude[3];
							followDatas[11] = (byte) (followDatas[1] ^ followDatas[2] ^ followDatas[3] ^ followDatas[4]
									^ followDatas[5] ^ followDatas[6] ^ followDatas[7] ^ followDatas[8] ^ followDatas[9]
									^ followDatas[10]);
							logicWiFi.SendCtrlData(followDatas, followDatas.length);
							Log.e(TAG, "followDatas:跟随 "+ (followDatas[0] & 0xff) + " " + (followDatas[1] & 0xff) + " " + (followDatas[2] & 0xff) + " "
									+ (followDatas[3] & 0xff) + " " + (followDatas[4] & 0xff) + " " + (followDatas[5] & 0xff) + " "
									+ (followDatas[6] & 0xff) + " " + (followDatas[7] & 0xff) + " " + (followDatas[8] & 0xff) + " " + (followDatas[9] & 0xff)
									+ " " + (followDatas[10] & 0xff) + " " + (followDatas[11] & 0xff) + " ");
						}
					}
				}, 0, 200);
				isSendFollow = true;
			}
		}
	}
	/**
	 * Acts only while isSendFollow is true, then clears it so the next start can schedule again.
	 */
	private void stopFollowDatas(){
		if (isSendFollow){
			if (followTimer != null){
				followTimer.cancel();
				followTimer = null;
			}
			isSendFollow = false;
		}
	}
}
