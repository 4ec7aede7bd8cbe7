/*
 * Binds the page's views with ButterKnife when its view is created and releases them when the view
 * is destroyed, so the bound fields hold views only in between. Of the bound views only mFly gets
 * a click listener, and this fragment handles that click itself.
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
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrefen.R;
import com.pelrefen.activity.FlyContryActivity;

/**
 * Page 2 of the bottom bar: a scrolling list of fly buttons. The fly button opens
 * FlyContryActivity, the joystick flight screen.
 */
public class SecondFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.webFly)
    ImageView mWebFly;
    @BindView(R.id.fly)
    ImageView mFly;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.listScrollView)
    ScrollView mListScrollView;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment02, container, false);
        // This must run before onViewCreated reads mFly; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mFly.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which stay null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Only R.id.fly is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.fly:
                startActivity(new Intent(getActivity(), FlyContryActivity.class));
                break;
        }
    }
}
