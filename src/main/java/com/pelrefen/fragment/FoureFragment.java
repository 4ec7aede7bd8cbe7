/*
 * Help page fragment with four menu items and three video buttons. Choosing an item hides the
 * menu, the video row and the remark image, and shows one help picture in a zoomable image view.
 * MainActivity's shared back button then returns to the menu; pressing it again while the menu is
 * showing closes the activity. Layout sizes are scaled from the screen size stored in
 * MyApplication.
 */
package com.pelrefen.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrefen.R;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.activity.VideoPlayerActivity;
import com.pelrefen.widget.ZoomImageView;

public class FoureFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "123456";
    private TextView help_item01;
    private TextView help_item02;
    private TextView help_item03;
    private TextView help_item04;

    private LinearLayout help_video;
    private LinearLayout help_main;

    private MainActivity activity;
    private ZoomImageView iv_help;
    private ZoomImageView scroll_iv;

    private ImageView tvremark,help_iv01,help_iv02,help_iv03;

    /**
     * As in the home fragment, w comes from MyApplication.height and h from MyApplication.width.
     */
    private int w= MyApplication.height;
    private int h= MyApplication.width;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment04, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        help_item01=(TextView) view.findViewById(R.id.help_item01);
        help_item02=(TextView) view.findViewById(R.id.help_item02);
        help_item03=(TextView) view.findViewById(R.id.help_item03);
        help_item04=(TextView) view.findViewById(R.id.help_item04);
        help_main=(LinearLayout) view.findViewById(R.id.help_main);
        help_video=(LinearLayout) view.findViewById(R.id.help_video);
        iv_help=(ZoomImageView) view.findViewById(R.id.iv_help);
        scroll_iv=(ZoomImageView) view.findViewById(R.id.scroll_iv);
        tvremark=(ImageView)view.findViewById(R.id.tvremark);
        help_iv01=(ImageView)view.findViewById(R.id.help_iv01);
        help_iv02=(ImageView)view.findViewById(R.id.help_iv02);
        help_iv03=(ImageView)view.findViewById(R.id.help_iv03);
        help_iv01.setOnClickListener(onStartVideoListener);
        help_iv02.setOnClickListener(onStartVideoListener);
        help_iv03.setOnClickListener(onStartVideoListener);
        help_item01.setOnClickListener(this);
        help_item02.setOnClickListener(this);
        help_item03.setOnClickListener(this);
        help_item04.setOnClickListener(this);
        initview();
        iv_help.setPicZoomHeightWidth(2,1);
        scroll_iv.setPicZoomHeightWidth(2,1);
    }

    private void initview(){
        // One params object is shared by the four menu items, so they all get the same size and
        // spacing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.width=(int) (w*0.68);
        params.height= (int) (h*0.053125);
        params.topMargin=(int) (h*0.026);
        // Centers each item. The cast applies to the difference before the integer halving, so w =
        // 1080 gives a width of 734 and a leftMargin of (int)345.6 / 2 = 172.
        params.leftMargin=(int)(w-w*0.68)/2;

        help_item01.setLayoutParams(params);
        help_item02.setLayoutParams(params);
        help_item03.setLayoutParams(params);
        help_item04.setLayoutParams(params);

        LinearLayout.LayoutParams paramsvideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // With w = 1080 and h = 1920, the video buttons are 79 by 101 pixels, with a top margin of
        // 49 and a right margin of 106.
        paramsvideo.width=(int) (w*0.074);
        paramsvideo.height= (int) (h*0.0531);
        paramsvideo.topMargin=(int) (h*0.026);
        paramsvideo.rightMargin=(int) (w*0.0982);

        help_iv01.setLayoutParams(paramsvideo);
        help_iv02.setLayoutParams(paramsvideo);
        help_iv03.setLayoutParams(paramsvideo);

        RelativeLayout.LayoutParams startLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Scaled from a 1080 by 1920 reference: on that screen the remark image is exactly 900 by
        // 225 pixels and sits 500 above the bottom. Other screen sizes scale proportionally, with
        // integer truncation.
        startLayoutParams.width=w*900/1080;
        startLayoutParams.height=h*225/1920;
        startLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        startLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startLayoutParams.bottomMargin=h*500/1920;

        tvremark.setLayoutParams(startLayoutParams);

        activity=(MainActivity)getActivity();
        // mainBack is a static view of MainActivity, and setting a listener replaces the previous
        // one. Whichever fragment's view was created last therefore decides what back does.
        MainActivity.mainBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false while a help picture has replaced the menu. In that case back
                // restores the menu views instead of closing the activity.
                if(!help_main.isShown()){
                    help_main.setVisibility(View.VISIBLE);
                    help_video.setVisibility(View.VISIBLE);
                    tvremark.setVisibility(View.VISIBLE);
                    iv_help.setVisibility(View.GONE);
                    scroll_iv.setVisibility(View.GONE);
                }else {
                    activity.finish();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View.OnClickListener onStartVideoListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    break;
            }
        }
    };

    private void startVideo(int uriId) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("videoId", uriId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Everything is hidden first, so only the chosen picture is visible afterwards.
        tvremark.setVisibility(View.GONE);
        help_main.setVisibility(View.GONE);
        iv_help.setVisibility(View.GONE);
        help_video.setVisibility(View.GONE);
        scroll_iv.setVisibility(View.GONE);
        switch (v.getId()){
            case R.id.help_item01:
                iv_help.setVisibility(View.VISIBLE);
                iv_help.setImageResource(R.drawable.helpinstrustbg);
                break;
            case R.id.help_item02:
                // The second item is shown in scroll_iv rather than iv_help. Back hides both, so
                // either one can be the view that is showing.
                scroll_iv.setVisibility(View.VISIBLE);
                scroll_iv.setImageResource(R.drawable.help_contory_en);
                break;
            case R.id.help_item03:
                iv_help.setVisibility(View.VISIBLE);
                iv_help.setImageResource(R.drawable.help_gpscontory_en);
                break;
            case R.id.help_item04:
                iv_help.setVisibility(View.VISIBLE);
                iv_help.setImageResource(R.drawable.help_remark);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
