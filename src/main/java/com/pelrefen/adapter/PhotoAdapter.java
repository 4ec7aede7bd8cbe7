package com.pelrefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid adapter: VideoAdapter's cells, list and selection marks, without the video flag.
 */
public class PhotoAdapter extends VideoAdapter {

    public PhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItem(int position) {
        return (String) super.getItem(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        ((ViewHolder) view.getTag()).image3.setVisibility(View.GONE);
        return view;
    }

    /**
     * Keeps the caller's list itself, as VideoAdapter does; the photo lists are ArrayLists.
     */
    public void setDatas(List<String> datas) {
        setDatas((ArrayList<String>) datas);
    }

    public void deletePhoto(ArrayList<String> selectPhoto) {
        deleteVideo(selectPhoto);
    }
}
