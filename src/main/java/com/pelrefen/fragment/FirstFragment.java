/*
 * Home page fragment. Its start button checks that the phone is on a Wi-Fi network whose name
 * begins with "FPV_WIFI_"; if so, it plays a short frame animation on the start image and then
 * opens FlyGPSActivity. Otherwise it shows a popup held in MainActivity. The popup's connect
 * button opens the system Wi-Fi picker, and its other button skips the check and opens the flight
 * screen anyway. The popup views are static fields of MainActivity, and this fragment attaches its
 * own click handler to them.
 */
package com.pelrefen.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrefen.R;
import com.pelrefen.activity.FlyGPSActivity;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.utils.WifiStateReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class FirstFragment extends Fragment implements View.OnClickListener {
    public ImageView mainStart;
    public ImageView ic_start;
    public ImageView mainBg;
    private boolean isJH_wifi;
    /**
     * The sizes below use MyApplication.height as the width and MyApplication.width as the height.
     */
    private int sceenWidth= MyApplication.height;
    private int sceenHeight= MyApplication.width;
    /**
     * Animation step counter. It is written by the timer thread, read in runnables posted to the
     * UI thread, and reset to 0 each time the start button is pressed.
     */
    int s=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment01, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mainStart = (ImageView) view.findViewById(R.id.main_start);
        ic_start = (ImageView) view.findViewById(R.id.ic_start);
        mainBg = (ImageView) view.findViewById(R.id.mainbg);
        initViews();
        ic_start.setOnClickListener(this);
    }

    private void initViews(){
        mainBg.getLayoutParams().width=sceenWidth;
        mainBg.getLayoutParams().height=sceenHeight;
        RelativeLayout.LayoutParams startLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With sceenWidth 1080 and sceenHeight 1920, the start image is 918 by 77 pixels, 116
        // pixels above the bottom and centered horizontally. ic_start uses the same height and
        // margin but is 324 wide, so the two overlap at the bottom center.
        startLayoutParams.width=(int) (sceenWidth*0.85);
        startLayoutParams.height=(int) (sceenHeight*0.0402);
        startLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        startLayoutParams.bottomMargin=(int) (sceenHeight*0.0608);
        mainStart.setLayoutParams(startLayoutParams);

        RelativeLayout.LayoutParams icstartLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        icstartLayoutParams.width=(int) (sceenWidth*0.3);
        icstartLayoutParams.height=(int) (sceenHeight*0.0402);
        icstartLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        icstartLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icstartLayoutParams.bottomMargin=(int) (sceenHeight*0.0608);
        ic_start.setLayoutParams(icstartLayoutParams);
        // These static popup buttons get this fragment as their listener, so their clicks are
        // routed through onClick below.
        MainActivity.iv_connect.setOnClickListener(this);
        MainActivity.iv_connectdelect.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
             case R.id.iv_connect:
                 // Opens the system screen for choosing a Wi-Fi network, and hides the popup so it
                 // is no longer shown when the user returns.
                 startActivity(new Intent().setAction(WifiManager.ACTION_PICK_WIFI_NETWORK));
                 MainActivity.popuplayout.setVisibility(View.GONE);
                 break;
             case R.id.iv_connectdelect:
                 MainActivity.popuplayout.setVisibility(View.GONE);
                 goTo();
                 break;
             case R.id.ic_start:
                 //跳转到FlyGPSActivity前进行判断当前wifi是否为需要连接的wifi
                 s=0;
                 isJH_wifi = WifiStateReceiver.getIpAddress(getActivity());
                 // The network name prefix alone decides whether the animation starts or the popup
                 // is shown.
                 boolean isFpv_wifi= WifiStateReceiver.getWifiName(getActivity()).startsWith("FPV_WIFI_");
                  if(isFpv_wifi){
                      startGoto();
                  }else {
                      showPopupWindow();
                  }
                 break;
             case R.id.k7_btn:
                 Intent intent = new Intent();
                 intent.setAction("android.intent.action.VIEW");
                 Uri content_url = Uri.parse("https://youtu.be/D1Rgw-oQ10Y");
                 intent.setData(content_url);
                 startActivity(intent);
                 break;
        }
    }

    private void showPopupWindow() {
        MainActivity.popuplayout.setVisibility(View.VISIBLE);
    }

    private void startGoto(){
        // The button stays disabled until the jump, so repeated taps cannot start a second timer.
        ic_start.setClickable(false);
        final Timer startTimer=new Timer();
        // Ticks start after 20 ms and repeat every 60 ms. Ticks 1 to 11 raise s from 1 to 11 and
        // set the matching image level. Tick 12, at 20 + 11*60 = 680 ms, sees s == 11, stops the
        // timer and posts the jump. That tick still raises s to 12, but its UI update is skipped
        // by the s <= 11 check.
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Leaving the home page before the jump detaches this fragment: the timer ends
                // there and no jump follows.
                if (getActivity() == null) {
                    startTimer.cancel();
                    return;
                }
                if(s==11){
                    startTimer.cancel();
                    // View changes and the activity start are posted to the UI thread rather than
                    // run on the Timer thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ic_start.setClickable(true);
                            goTo();
                        }
                    });

                }
                s++;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // s is read when the runnable runs, which may be after later ticks, so a
                        // frame can be skipped; this check keeps the level at 11 or below.
                        if(s<=11){
                            mainStart.setImageLevel(s);
                        }
                    }
                });

            }
        },20,60);
    }

    public  void goTo(){
       // Called both after the animation and from the popup's skip button.
       startActivity(new Intent(getActivity(), FlyGPSActivity.class));
    }
}
