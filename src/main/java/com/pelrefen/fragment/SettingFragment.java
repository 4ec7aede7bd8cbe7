/*
 * Builds a settings screen with two toggles, microphone capture on or off and English or French
 * labels, plus a line showing the app's version name. onCreateView inflates the layout, then
 * onViewCreated finds the views, restores both toggles from SPUtils under the keys "AudioCapture"
 * and "Language", registers this fragment as the click listener and sizes the views through
 * initLayout. onClick flips whichever toggle was tapped, updates its text or image and writes the
 * new value back under the same key. The microphone flag is also pushed to the LogicWiFi
 * singleton, so the stored preference, the switch image and that singleton stay in step.
 */
package com.pelrefen.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.PermissionUtil;
import com.pelrefen.R;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.utils.SPUtils;

public class SettingFragment extends Fragment implements View.OnClickListener {
    public ImageView ic_micstata;
    private ImageView ic_mic;
    private TextView tv_record;
    private TextView tv_language;
    private TextView tv_english;
    private TextView tv_copyright;
    private TextView tv_version;
    /**
     * Mirrors the stored "Language" value; onClick flips it, so it must be loaded in onViewCreated
     * before any tap arrives.
     */
    public boolean isEnglish;
    /**
     * Mirrors the stored "AudioCapture" value and decides which way the next tap on the switch
     * goes.
     */
    public boolean isAudioOpen;
    private static final String TAG = "123456";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentsetting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The lookups must come first because initLayout and the click handling dereference these
        // fields.
        ic_micstata = (ImageView) view.findViewById(R.id.ic_micstata);
        ic_mic = (ImageView) view.findViewById(R.id.ic_mic);
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        tv_language = (TextView) view.findViewById(R.id.tv1);
        tv_english = (TextView) view.findViewById(R.id.tv2);
        tv_copyright = (TextView) view.findViewById(R.id.tv_copyright);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        //获取麦克风状态和语言状态
        isAudioOpen = (boolean) SPUtils.get(getActivity(), "AudioCapture", false);
        // With no stored values, the screen starts in English with the microphone off.
        isEnglish = (boolean) SPUtils.get(getActivity(), "Language", true);

        if (isEnglish) {
            tv_english.setText(R.string.english);
            tv_record.setText(R.string.record_sounden);
        } else {
            tv_english.setText(R.string.french);
            tv_record.setText(R.string.record_soundfr);
        }
        // Only the switch image is restored here; LogicWiFi is not told the stored state until the
        // user taps the switch.
        if (isAudioOpen) {
            ic_micstata.setImageResource(R.drawable.set_swift_sel);
        } else {
            ic_micstata.setImageResource(R.drawable.set_swift_nor);
        }
        // Only the switch and the language label react to taps; onClick tells them apart by view
        // id.
        ic_micstata.setOnClickListener(this);
        tv_english.setOnClickListener(this);
        initLayout();
        try {
            // Reads versionName of this app's own package with flags 0; if the lookup throws, the
            // error is logged and tv_version keeps whatever text it already had.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            tv_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onViewCreated: ");
        }
    }
    /*
    初始化布局信息
     */

    private void initLayout() {
        // Horizontal sizes scale by MyApplication.height over 1065 and vertical ones by
        // MyApplication.width over 1590. For example, with height 2130, 50 * 2130 / 1065 gives a
        // width of 100. Integer division truncates any fraction.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.width = 50 * MyApplication.height / 1065;
        lp1.height = 80 * MyApplication.width / 1590;
        lp1.topMargin = 100 * MyApplication.width / 1590;
        lp1.leftMargin = 80 * MyApplication.height / 1065;
        ic_mic.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp4.topMargin = 120 * MyApplication.width / 1590;
        lp4.leftMargin = 165 * MyApplication.height / 1065;
        tv_record.setLayoutParams(lp4);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.width = 110 * MyApplication.height / 1065;
        lp2.height = 60 * MyApplication.width / 1590;
        // Right alignment makes rightMargin count from the parent's right edge. With height 1065
        // and width 1590 the switch is 110 by 60 with an 80 right margin.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.topMargin = 110 * MyApplication.width / 1590;
        lp2.rightMargin = 80 * MyApplication.height / 1065;
        ic_micstata.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.topMargin = 230 * MyApplication.width / 1590;
        lp3.leftMargin = 165 * MyApplication.height / 1065;
        tv_language.setLayoutParams(lp3);

        RelativeLayout.LayoutParams lp33 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp33.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp33.topMargin = 230 * MyApplication.width / 1590;
        lp33.rightMargin = 70 * MyApplication.height / 1065;
        tv_english.setLayoutParams(lp33);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp5.bottomMargin = 110 * MyApplication.width / 1590;
        tv_version.setLayoutParams(lp5);

        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp6.width = 720 * MyApplication.height / 1065;
        lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp6.bottomMargin = 20 * MyApplication.width / 1590;
        tv_copyright.setLayoutParams(lp6);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This id belongs to tv_english, so tapping the language label flips between the
            // English and French strings for both labels.
            case R.id.tv2:
                if (isEnglish) {
                    isEnglish = false;
                    tv_english.setText(R.string.french);
                    tv_record.setText(R.string.record_soundfr);
                } else {
                    isEnglish = true;
                    tv_english.setText(R.string.english);
                    tv_record.setText(R.string.record_sounden);
                }
                // Saving after every flip means the next onViewCreated shows the language last
                // chosen.
                SPUtils.put(getActivity(), "Language", isEnglish);
                break;
            case R.id.ic_micstata:
                // Without RECORD_AUDIO permission the tap only logs: the image, the flag and the
                // stored value all stay as they were.
                if (!PermissionUtil.checkAudioPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    Log.e(TAG, "onClick: 没有权限");
                } else {
                    Log.e(TAG, "onClick: 有权限");
                    if (isAudioOpen) {
                        ic_micstata.setImageResource(R.drawable.set_swift_nor);
                        // Both the setter and the public AudioCapture field on the singleton are
                        // updated, and the image is swapped to match.
                        LogicWiFi.getInstance().setAudioCapture(false);
                        LogicWiFi.getInstance().AudioCapture = false;
                        isAudioOpen = false;
                    } else {
                        LogicWiFi.getInstance().setAudioCapture(true);
                        LogicWiFi.getInstance().AudioCapture = true;
                        ic_micstata.setImageResource(R.drawable.set_swift_sel);
                        isAudioOpen = true;
                    }
                    // Stored only on the permitted path, so a tap without permission never changes
                    // the saved preference.
                    SPUtils.put(getActivity(), "AudioCapture", isAudioOpen);
                }
                break;
        }
    }

}
