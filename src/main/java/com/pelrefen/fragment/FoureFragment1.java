/*
 * Minimal help fragment that inflates the same layout as FoureFragment but looks up only iv_help.
 * Its handler on MainActivity's shared back view hides that image and closes the activity.
 * Pressing back from this page therefore always ends the activity.
 */
package com.pelrefen.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrefen.R;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.activity.MyApplication;

public class FoureFragment1 extends Fragment{
    private static final String TAG = "123456";
    private ImageView iv_help;

    private MainActivity activity;
    private int w= MyApplication.width;
    private int h= MyApplication.height;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment04, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
       iv_help=(ImageView) view.findViewById(R.id.iv_help);
        int l=(int) (w*0.85);

     initview();
    }

    private void initview(){

        activity=(MainActivity)getActivity();
        // Replaces any listener another fragment has put on the static back view. The activity
        // reference is captured just before, so the handler can call finish on it.
        MainActivity.mainBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_help.setVisibility(View.GONE);
                activity.finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
