/*
 * Runs the app's main screen, which swaps five fragments in one container in response to the
 * bottom bar, the settings icon, the back icon and a first-run help overlay, and shows or hides
 * header views to suit each page. At startup it forces English resources, sizes every header view
 * from MyApplication's stored screen dimensions and requests location and storage permissions in
 * one batch. While resumed it receives LogicWiFi callbacks. It reads a GPS bit from parameter
 * packets and, once that bit is set, writes MyApplication's pending UserDataBean to the database
 * on connection state 2 or on destroy.
 */
package com.pelrefen.activity;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;
import com.pelrefen.R;
import com.pelrefen.fragment.FirstFragment;
import com.pelrefen.fragment.FoureFragment;
import com.pelrefen.fragment.SecondFragment;
import com.pelrefen.fragment.SettingFragment;
import com.pelrefen.fragment.ThirdFragment;
import com.pelrefen.mode.UserDataBean;
import com.pelrefen.utils.DBUtils;
import com.pelrefen.utils.SPUtils;
import com.pelrefen.widget.BottomLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity
        implements View.OnClickListener, BottomLayout.ItemChangedListener, LogicWiFi.LogicWiFiInterface {
    /**
     * Holds MyApplication.height, and sceenHeight below holds MyApplication.width; every size and
     * margin in initViews is a fraction of one of these two values.
     */
    private int sceenWidth = MyApplication.height;
    private int sceenHeight = MyApplication.width;
    public ImageView mianLogo;
    public ImageView mianSetting;

    public TextView helpTv;
    public TextView settingTv;
    /**
     * These header views are static, so other classes can reach them as MainActivity.mainDelect
     * and so on; each onCreate overwrites them with the views of the newest instance.
     */
    public static ImageView mainDelect;
    public static ImageView icSelectall;
    public static TextView tvAll;
    public static TextView tvSelNumber;
    public static ImageView mainBack;
    public static ImageView main_download;
    private RelativeLayout help_tipslayout;
    private FragmentTransaction transaction;
    private ArrayList<Fragment> fragments;
    private BottomLayout bottomLayout;
    public LogicWiFi logicWiFi = LogicWiFi.getInstance();
    //popupView
    public static RelativeLayout popuplayout;
    public static ImageView iv_connect;
    public static ImageView unconnect;
    public static ImageView iv_connectdelect;
    private boolean isSettingFragment;
    private boolean isFirst;
    private boolean isAudioOpen;
    /**
     * Static, so every instance and any outside reader share it; storage writes set
     * WRiteExternalEnable, which is also static.
     */
    public static boolean AccessFineLocation = false;
    private boolean readExternalEnable = false;
    public static boolean WRiteExternalEnable = false;
    private static final int CODE_FOR_WRITE_PERMISSION_ID = 1;
    private static final int CODE_ACCESS_FINE_LOCATION_ID = 2;

    /**
     * Shares the value 1 with CODE_FOR_WRITE_PERMISSION_ID, so results for this request code reach
     * the default branch of onRequestPermissionsResult.
     */
    private static final int eExternal_PermissionId = 1;
    private static final int eReadExternal_PermissionId = 3;
    /**
     * Request code for the batched startup request; onRequestPermissionsResult parses results only
     * for this code.
     */
    private static final int eBle_PermissionId = 104;
    private boolean bleEnable = false;
    private boolean BleEnable = false;
    /**
     * Requested together at startup; location comes first, and verifyPermissions stops at the
     * first entry that is not a storage permission.
     */
    protected String[] blePermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Index of the last page opened through cases 0 to 3 of switchFragment; case 4 leaves it
     * alone, so the back icon on the settings page returns to that earlier page.
     */
    private int countFragmentId = 0;
    /**
     * When true and backListener is set, onKeyDown passes key presses to the listener and skips
     * default handling.
     */
    private boolean isInterception = false;
    private FragmentBackListener backListener;
    boolean isEnglish = true;
    private Context context;

    /**
     * Checks only the first permission of the array and requests it if it is not granted.
     */
    public boolean MrequestPower(Activity acty, String[] PermissionKey, int permissionId, boolean bRequest)
    {

        // Stays false for an empty PermissionKey array, and no request is made in that case.
        boolean bIsAllThrough = false;
        android.util.Log.e("requestPower"," requestPower******* ");

        if (PermissionKey.length > 0)
        {
            int hasWriteStoragePermission =  ContextCompat.checkSelfPermission(acty, PermissionKey[0]);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED)
            {
                bIsAllThrough = true;
            }
            else if(bRequest)
            {
                ActivityCompat.requestPermissions(acty, new String[]{PermissionKey[0]}, permissionId);
            }

        }


        return bIsAllThrough;

    }

    /**
     * Does nothing once BleEnable is true. A request made here is answered later through
     * onRequestPermissionsResult, which never sets BleEnable, so the flag turns true only when a
     * later call finds all three permissions settled.
     */
    public void checkBleEnable() {
        if (!BleEnable) {
            BleEnable = checkBleEnable(blePermissions, eBle_PermissionId, true);
            Log.d("123456", "onCreate: BleEnable:" + BleEnable);
        }
    }

    /**
     * Returns whether the permission is granted at call time. The request runs asynchronously, so
     * a false result can become granted later without changing the value already returned.
     */
    public boolean RequestPower(String PermissionKey, int permissionId, boolean bRequest) {

        boolean IsOk = true;

        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, PermissionKey);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            IsOk = true;
        } else {
            IsOk = false;
            if (bRequest) {
                ActivityCompat.requestPermissions(this, new String[]{PermissionKey}, permissionId);
            }

        }

        return IsOk;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only eBle_PermissionId is parsed. Codes 1 and 3 from the storage requests fall to
        // default and leave the flags unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case eBle_PermissionId: {

                // Updates WRiteExternalEnable and readExternalEnable for the entries it reaches;
                // its boolean result is not used here.
                verifyPermissions(permissions, grantResults);

                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * The loop stops at the first permission that is neither storage permission, for example
     * ACCESS_FINE_LOCATION, and returns false; later entries are left unread.
     */
    private boolean verifyPermissions(String[] permissions, int[] grantResults) {
        boolean RetOk = false;
        if ((permissions != null) && (grantResults != null)) {
            for (int i = 0; i < grantResults.length; i++) {
                // permissions and grantResults are taken to have the same length, as the framework
                // delivers them; the loop is bounded only by grantResults.
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    WRiteExternalEnable = (grantResults[i] == PackageManager.PERMISSION_GRANTED);

                }
                else  if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    readExternalEnable = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                else {
                    return RetOk;
                }
            }
            RetOk = true;
        }
        return RetOk;
    }
    private boolean checkExternalEnable() {
        // After the flag turns true, no further check runs. While it is false, each call checks
        // again and requests again if the permission is not granted.
        if (!WRiteExternalEnable) {
            WRiteExternalEnable = RequestPower(Manifest.permission.WRITE_EXTERNAL_STORAGE, eExternal_PermissionId, true);
        }
        return WRiteExternalEnable;
    }

    /**
     * findDeniedPermissions never returns null, so any non-empty list means a permission needs
     * asking. Only the listed permissions go into one request with permId. For example, with
     * location granted and both storage permissions missing, only those two are requested.
     */
    private boolean checkBleEnable(String[] permissions, int permId, boolean bRequest) {
        boolean PermOk =true;

        List<String> PermList = findDeniedPermissions(permissions);
        if (PermList !=null && PermList.size() >=1)
        {
            PermOk = false;
        }
        if (!PermOk) {
            if (bRequest) {
                ActivityCompat.requestPermissions(this, PermList.toArray(new String[PermList.size()]), permId);
            }
        }
        return PermOk;
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> permissonList = new ArrayList<>();

        for (String perm : permissions) {
            // A permission is also listed when the system reports that a rationale should be
            // shown, so one that was denied before is asked for again even if the granted check
            // alone would not list it.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                permissonList.add(perm);
            }
        }

        return permissonList;

    }
    private void initLocaleLanguage(){
        // Sets the language to English on the activity's Resources without looking at the stored
        // "Language" preference. onCreate calls this before setContentView, so the inflated layout
        // already uses English strings.
        Locale newLocale = new Locale("en","");
        Resources resources = context.getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        config.locale = newLocale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());//更新配置
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initLocaleLanguage, which reads resources through context.
        context=MainActivity.this;
        initLocaleLanguage();
        setContentView(R.layout.activity_main);
        initViews();
        // Starts the permission request before the first fragment is shown; the dialog result
        // comes back later through onRequestPermissionsResult.
        checkBleEnable();
        fragments = getFragments();
        setDefaultFragment();
        // A missing "isFirst" preference counts as true, so the help overlay shows on first launch
        // until one of its two buttons stores false.
        isFirst = (boolean) SPUtils.get(this,"isFirst",true);
        if (isFirst){
            help_tipslayout.setVisibility(View.VISIBLE);
            // The listener consumes every touch that reaches the overlay itself, so views
            // underneath get none. Its child buttons are offered touches first and still get their
            // clicks.
            help_tipslayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

    }
    /**
     * Only stores the listener; onRequestPermissionsResult in this class does not call it.
     */
    public  void setRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        this.requestPermissionsResultListener = listener;
    }

    public interface RequestPermissionsResultListener{
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }


    private RequestPermissionsResultListener requestPermissionsResultListener;
    private void initWifi() {
        // Called from every onResume, and the Interface is set again each time because onPause
        // clears it, so callbacks reach this activity only while it is resumed.
        logicWiFi.StartPlay(0, 0);
        logicWiFi.Interface = this;
    }

    private void setDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        this.transaction = fm.beginTransaction();
        // This FirstFragment is a separate instance from fragments.get(0). It replaces the
        // fragments restored into the container after a recreate, and the first switchFragment
        // call replaces it.
        this.transaction.replace(R.id.layout_container, new FirstFragment());
        this.transaction.commit();

    }

    /**
     * Must run before switchFragment or restItemState is used, because both rely on the views
     * looked up here.
     */
    private void initViews() {
        mianLogo = findViewById(R.id.mian_logo);
        mianSetting = findViewById(R.id.mian_setting);
        helpTv = findViewById(R.id.help_tv);
        settingTv = findViewById(R.id.setting_tv);

        mainDelect = findViewById(R.id.main_delect);
        icSelectall = findViewById(R.id.ic_selectall);
        tvAll = findViewById(R.id.tv_all);
        tvSelNumber = findViewById(R.id.tv_sel_number);
        mainBack = findViewById(R.id.main_back);
        LinearLayout mainLayout = findViewById(R.id.mainlayout);
        main_download=findViewById(R.id.main_download);
        //初始化popupview
        popuplayout=(RelativeLayout)findViewById(R.id.popupview);
        iv_connect=(ImageView)findViewById(R.id.iv_connect);
        unconnect=(ImageView)findViewById(R.id.unconnect);
        iv_connectdelect=(ImageView)findViewById(R.id.iv_connectdelect);
        help_tipslayout = (RelativeLayout) findViewById(R.id.help_tipslayout);
        ImageView help_tipok = (ImageView) findViewById(R.id.help_tipok);
        ImageView help_tippass = (ImageView) findViewById(R.id.help_tippass);
        RelativeLayout.LayoutParams iv_connectlayoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // With sceenWidth 1080 this gives (int)(1080 * 0.1955) = 211 pixels; each cast truncates
        // toward zero.
        iv_connectlayoutParams.width = (int)(sceenWidth * 0.1955);
        iv_connectlayoutParams.height = (int)(sceenHeight * 0.0400);
        iv_connectlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The popup sits at fixed fractions of the screen height instead of being positioned
        // relative to other views.
        iv_connectlayoutParams.topMargin = (int)(sceenHeight * 0.5780);
        iv_connect.setLayoutParams(iv_connectlayoutParams);

        RelativeLayout.LayoutParams iv_connectdelectlayoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        iv_connectdelectlayoutParams.width = (int)(sceenWidth * 0.0370);
        iv_connectdelectlayoutParams.height = (int)(sceenHeight * 0.02084);
        iv_connectdelectlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_connectdelectlayoutParams.topMargin = (int)(sceenHeight * 0.3680);
        iv_connectdelectlayoutParams.rightMargin = (int)(sceenWidth * 0.1450);
        iv_connectdelect.setLayoutParams(iv_connectdelectlayoutParams);

        RelativeLayout.LayoutParams unconnectlayoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        unconnectlayoutParams.width = (int)(sceenWidth * 0.8);
        unconnectlayoutParams.height = (int)(sceenHeight * 0.3);
        unconnectlayoutParams.topMargin = (int)(sceenHeight * 0.3550);
        unconnectlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        unconnect.setLayoutParams(unconnectlayoutParams);






        // Built in code and added to mainLayout; this activity is its ItemChangedListener, so bar
        // taps arrive in onItemChangedListener.
        bottomLayout = new BottomLayout(this);
        mainLayout.addView(bottomLayout);
        LinearLayout.LayoutParams bottomlayoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        bottomlayoutParams.width = sceenWidth;
        // With sceenHeight 1920 this gives (int)(1920 * 0.0899) = 172 pixels.
        bottomlayoutParams.height = (int)(sceenHeight * 0.0899);
        bottomLayout.setLayoutParams(bottomlayoutParams);
        bottomLayout.setItemChangedListener(this);
        RelativeLayout.LayoutParams mainLogoParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        mainLogoParams.width = (int) (sceenWidth * 0.2778);
        mainLogoParams.height = (int) (sceenHeight * 0.0416);
        mainLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLogoParams.leftMargin = (int) (sceenWidth * 0.0416);
        mianLogo.setLayoutParams(mainLogoParams);
        mianLogo.setImageResource(R.drawable.main_logo);
        RelativeLayout.LayoutParams mainSettingParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        mainSettingParams.width = (int) (sceenWidth * 0.0740);
        mainSettingParams.height = (int) (sceenHeight * 0.0420);
        mainSettingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainSettingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainSettingParams.rightMargin = (int) (sceenWidth * 0.0685);
        mianSetting.setLayoutParams(mainSettingParams);
        mianSetting.setImageResource(R.drawable.sel_mainsetting);


        RelativeLayout.LayoutParams tvHelpParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // One LayoutParams object is shared by helpTv and settingTv, so any later change to it
        // moves both titles.
        tvHelpParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvHelpParams.leftMargin = (int) (sceenWidth * 0.0509);
        helpTv.setLayoutParams(tvHelpParams);
        settingTv.setLayoutParams(tvHelpParams);

        RelativeLayout.LayoutParams mainBackParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        mainBackParams.width = (int) (sceenWidth * 0.0636);
        mainBackParams.height = (int) (sceenHeight * 0.0335);
        mainBackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainBackParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainBackParams.rightMargin = (int) (sceenWidth * 0.0556);
        mainBack.setLayoutParams(mainBackParams);
        mainBack.setImageResource(R.drawable.sel_flyback);
        //编辑状态
        RelativeLayout.LayoutParams icSellectAllParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        icSellectAllParams.width = (int) (sceenWidth * 0.0602);
        // Height is also taken from sceenWidth, so the select-all icon stays square whatever the
        // screen's proportions; the same holds for tvSelNumber below.
        icSellectAllParams.height = (int) (sceenWidth * 0.0602);
        icSellectAllParams.addRule(RelativeLayout.CENTER_VERTICAL);
        icSellectAllParams.leftMargin = (int) (sceenWidth * 0.0463);
        icSelectall.setLayoutParams(icSellectAllParams);

        RelativeLayout.LayoutParams tvAllParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tvAllParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvAllParams.leftMargin = (int) (sceenWidth * 0.132);
        tvAll.setLayoutParams(tvAllParams);

        RelativeLayout.LayoutParams tvSelNumberParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tvSelNumberParams.width = (int) (sceenWidth * 0.0602);
        tvSelNumberParams.height = (int) (sceenWidth * 0.0602);
        tvSelNumberParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvSelNumberParams.leftMargin = (int) (sceenWidth * 0.2130);
        tvSelNumber.setLayoutParams(tvSelNumberParams);

        RelativeLayout.LayoutParams mainDelectParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        mainDelectParams.width = (int) (sceenWidth * 0.0509);
        mainDelectParams.height = (int) (sceenHeight * 0.03125);
        mainDelectParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainDelectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainDelectParams.rightMargin = (int) (sceenWidth * 0.1913);
        mainDelect.setLayoutParams(mainDelectParams);

        RelativeLayout.LayoutParams mainDownLoadParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        // Integer math multiplies before dividing: with sceenWidth 720, 720 * 70 / 1080 = 50400 /
        // 1080 = 46 after truncation.
        mainDownLoadParams.width=(sceenWidth)*70/1080;
        mainDownLoadParams.height=sceenHeight*60/1920;
        mainDownLoadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainDownLoadParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainDownLoadParams.rightMargin=sceenWidth*300/1080;
        main_download.setLayoutParams(mainDownLoadParams);


        // The back icon is not wired here; switchFragment(4) sets its listener the first time the
        // settings page opens.
        mianSetting.setOnClickListener(this);


        /*帮助界面布局*/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = sceenWidth * 380 / 1080;
        params.height = sceenHeight * 120 / 1920;
        // Scales 1080 out of a 1920 base: with sceenHeight 1280, 1280 * 1080 / 1920 = 720.
        params.topMargin = sceenHeight * 1080 / 1920;
        params.leftMargin = sceenWidth * 150 / 1080;
        help_tipok.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.width = sceenWidth * 380 / 1080;
        params1.height = sceenHeight * 120 / 1920;
        params1.topMargin = sceenHeight * 1080 / 1920;
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.rightMargin = sceenWidth * 150 / 1080;
        help_tippass.setLayoutParams(params1);

        help_tipok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every header view first so that switchFragment(3) shows only the help
                // title and back icon.
                restItemState();
                switchFragment(3);
                // Bar positions are one-based, since onItemChangedListener subtracts one, so 4
                // here lines up with fragment index 3.
                bottomLayout.selectPostion(4);
                help_tipslayout.setVisibility(View.GONE);
                // Storing false keeps the overlay hidden on later launches; the skip button stores
                // the same value.
                SPUtils.put(MainActivity.this,"isFirst",false);
            }
        });
        help_tippass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                help_tipslayout.setVisibility(View.GONE);
                SPUtils.put(MainActivity.this, "isFirst", false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, so the header is cleared before the branch for the clicked view
        // chooses what to show again.
        restItemState();
        switch (v.getId()) {
            case R.id.mian_setting:
                switchFragment(4);
                break;
            case R.id.main_back:
                // Only acts while the settings page is showing; the target is the last page opened
                // through cases 0 to 3.
                if (isSettingFragment) {
                    switchFragment(countFragmentId);
                }
                break;
        }

    }

    @SuppressLint("NewApi")
    private void switchFragment(int i) {
        // Reset on every switch; only case 4 sets it again, so the flag always describes the page
        // just committed.
        isSettingFragment = false;
        FragmentManager fm = getFragmentManager();
        this.transaction = fm.beginTransaction();
        // Indices follow the order in getFragments: 0 to 2 show the logo and settings icon, 3 the
        // help title and back icon, and 4 the settings title and back icon. Any other index
        // commits an empty transaction and leaves the header as restItemState left it.
        switch (i) {
            case 0:
                countFragmentId = 0;
                mianLogo.setVisibility(View.VISIBLE);
                mianSetting.setVisibility(View.VISIBLE);
                // replace reuses the same instance from fragments on every visit instead of
                // building a new one.
                this.transaction.replace(R.id.layout_container, fragments.get(0));
                break;
            case 1:
                countFragmentId = 1;
                mianLogo.setVisibility(View.VISIBLE);
                mianSetting.setVisibility(View.VISIBLE);
                this.transaction.replace(R.id.layout_container, fragments.get(1));
                break;
            case 2:
                countFragmentId = 2;
                mianLogo.setVisibility(View.VISIBLE);
                mianSetting.setVisibility(View.VISIBLE);
                this.transaction.replace(R.id.layout_container, fragments.get(2));
                break;
            case 3:

                countFragmentId = 3;
                // Read on each visit, so a language changed in settings shows the next time this
                // page opens; a missing preference counts as English.
                isEnglish = (boolean) SPUtils.get(this, "Language", true);
                helpTv.setVisibility(View.VISIBLE);
                if (isEnglish) {
                    helpTv.setText(R.string.help);
                } else {
                    helpTv.setText(R.string.helpfr);
                }
                mainBack.setVisibility(View.VISIBLE);
                this.transaction.replace(R.id.layout_container, fragments.get(3));
                break;
            case 4:
                mainBack.setOnClickListener(this);
                isSettingFragment = true;
                settingTv.setVisibility(View.VISIBLE);
                mainBack.setVisibility(View.VISIBLE);
                this.transaction.replace(R.id.layout_container, fragments.get(4));
                break;
            default:
                break;
        }
        // Every call starts a new transaction from getFragmentManager and commits it here,
        // including the default case.
        this.transaction.commit();
    }

    /**
     * Hides all ten header views; callers then make visible only those that the chosen page needs.
     */
    private void restItemState() {
        mianLogo.setVisibility(View.GONE);
        mianSetting.setVisibility(View.GONE);
        icSelectall.setVisibility(View.GONE);
        tvAll.setVisibility(View.GONE);
        tvSelNumber.setVisibility(View.GONE);
        mainDelect.setVisibility(View.GONE);
        main_download.setVisibility(View.GONE);
        mainBack.setVisibility(View.GONE);
        helpTv.setVisibility(View.GONE);
        settingTv.setVisibility(View.GONE);
    }

    /**
     * List order fixes the indices used by switchFragment. Each call builds new instances, and
     * onCreate calls it once.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FirstFragment());
        fragments.add(new SecondFragment());
        fragments.add(new ThirdFragment());
        fragments.add(new FoureFragment());
        fragments.add(new SettingFragment());
        return fragments;
    }

    @Override
    public void onItemChangedListener(int postion) {
        restItemState();
        // Converts the bar's one-based position to a fragment index, so position 1 opens
        // fragments.get(0). A position of 0 gives -1, which reaches the default case.
        switchFragment(postion - 1);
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
     * wifi连接状态回调
     */
    @Override
    public void CallbackConnectState(int status) {
        // Only status value 2 triggers a save; every other status is ignored.
        if (status == 2) {
            saveFlyDatas();
        }
    }

    /**
     * Static and shared: CallbackParameters writes it and saveFlyDatas reads it.
     */
    public static boolean isGps;

    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {
        // Null or empty input returns at once and leaves isGps as it was.
        if (RecvInFoArray == null || RecvInFoArray.length == 0) return;
        for (int i = 0; i < RecvInFoArray.length; i++) {
            byte[] data = RecvInFoArray[i].Data;
            // Records are skipped unless their first two bytes are 0xA6 and 0x8B; matching records
            // are expected to hold at least seven bytes.
            if (!((data[0] & 0xFF) == 0xA6) || !((data[1] & 0xFF) == 0x8B)) continue;
            // Bit 6 of byte 6: 0x40 gives (0x40 >> 6) & 1 = 1, and 0xBF gives 2 & 1 = 0. A later
            // matching record overwrites an earlier one, so the last one in the array decides
            // isGps.
            int gpsFlag = ((data[6] & 0xFF) >> 6) & 0x01;
            if (gpsFlag == 0) {
                isGps = false;
            } else {
                isGps = true;
            }

        }
    }

    private void saveFlyDatas() {
        // Saves nothing until a parameter packet has set the GPS bit.
        if (!isGps) return;
        UserDataBean flyDateBean = MyApplication.getFlyDateBean();
        // A stop time of 0 or a missing bean means there is no finished record to store.
        if (MyApplication.stopFlyTime == 0 || flyDateBean == null) return;
        Log.e("123456", "saveFlyDatas: " + flyDateBean.toString());
        DBUtils.newInstances(getApplicationContext()).insert(flyDateBean);
        // Clearing both times and the bean after the insert makes the next call return at the
        // guard, so a save on connection state 2 followed by one in onDestroy stores the record
        // once.
        MyApplication.stopFlyTime = 0;
        MyApplication.startFlyTime = 0;
        MyApplication.setFlyDateBean(null);
    }

    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {

    }

    @Override
    public void CallbackCapturePhoto(String path) {

    }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] Data) {
    }

    @Override
    public void CallbackRecYuv(byte[] Data, int w, int h) {
    }

    @Override
    public void CallbackUpgrade(int Percent, int statie) {

    }

    /**
     * Set by a fragment that wants key presses while the interception flag is on.
     */
    public interface FragmentBackListener {
        public void onbackForward(int keyCode, KeyEvent event);
    }

    public void setBackListener(FragmentBackListener listener) {
        this.backListener = listener;
    }

    public boolean isInterception() {
        return isInterception;
    }

    public void setInterception(boolean interception) {
        isInterception = interception;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown;
        // Both conditions are needed: every key, not only back, goes to the listener, and
        // super.onKeyDown is skipped, so default back handling does not run.
        if (isInterception() && backListener != null) {
            backListener.onbackForward(keyCode, event);
            keyDown = false;
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }

    @Override
    protected void onResume() {
        // WiFi callbacks are attached and the media folders are ensured before super.onResume, and
        // this repeats on every resume.
        initWifi();
        creatFiles();
        // Refreshes the cached language flag, because the settings page may have changed it while
        // this activity was in the background.
        isEnglish = (boolean) SPUtils.get(this, "Language", true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the callbacks so packets and state changes arriving while paused do not reach
        // this activity; initWifi attaches them again on resume.
        if (logicWiFi != null) logicWiFi.Interface = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Flushes any pending record before StopPlay ends the WiFi session, using the same guards
        // as a save on a connection callback.
        saveFlyDatas();
        logicWiFi.StopPlay();
        super.onDestroy();
    }

    /**
     * Creates the two local media folders and the two SD-download folders from FileManager paths
     * when they are missing; mkdirs also creates missing parent folders.
     */
    private void creatFiles() {
        File photofolder = new File(FileManager.get_snapshot_path());
        File videofolder = new File(FileManager.get_record_path());
        File sdDownloadPhotofolder = new File(FileManager.SDDOWNLOAD_DCIM_PATH);
        File sdDownloadVideofolder = new File(FileManager.SDDOWNLOAD_VIDEO_PATH);
        if (!photofolder.exists()) {
            // mkdirs returns false when a folder cannot be created; only this first result is
            // logged, and the other three are ignored.
            boolean mkdirs = photofolder.mkdirs();
            Log.e("123456", "creatFiles: " + mkdirs);
        }
        if (!videofolder.exists()) {
            videofolder.mkdirs();
        }
        if (!sdDownloadPhotofolder.exists()) {
            sdDownloadPhotofolder.mkdirs();
        }
        if (!sdDownloadVideofolder.exists()) {
            sdDownloadVideofolder.mkdirs();
        }
    }




}
