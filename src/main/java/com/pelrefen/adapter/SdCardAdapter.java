package com.pelrefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The SD card picture grid's adapter: SdCardVideoAdapter's list, selection marks and ViewHolder
 * (so SdCardAdapter.ViewHolder is SdCardVideoAdapter.ViewHolder), with the video flag hidden.
 * The selection marks are SdCardVideoAdapter's static picNumber, shared with the video grid.
 */
public class SdCardAdapter extends SdCardVideoAdapter {

    public SdCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        ((ViewHolder) view.getTag()).image3.setVisibility(View.GONE);
        return view;
    }
}
