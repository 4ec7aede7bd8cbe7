/*
 * Adapter for a grid of video thumbnails, each cell loaded with Glide from a path string in datas.
 * The caller hands in the list with setDatas, switches selection mode with setSelect and marks
 * cells by position with addNumber and delNumber. deleteVideo removes the chosen paths and
 * clearSelect drops the marks. Unlike the storage adapter, the marked positions here belong to a
 * single instance.
 */
package com.pelrefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrefen.R;
import com.pelrefen.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private List<String> picNumber=new ArrayList<String>();
    private ArrayList<String> datas;
    private Context context;
    private boolean isSelect;
    public boolean isSelectAll;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be shown before setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects setDatas to have been called first, since there is no null check here.
        return datas.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.imagelayout,null);
            viewHolder.image1 = (ImageView) view .findViewById(R.id.snapshot_image);
            viewHolder.image2 = (ImageView) view.findViewById(R.id.check_image);
            viewHolder.image3 = (ImageView) view.findViewById(R.id.flag_image);
            viewHolder.image4 = (ImageView) view.findViewById(R.id.check_flag);
            viewHolder.image3.setVisibility(View.VISIBLE);
            viewHolder.image1.getLayoutParams().height=(int) (MyApplication.width*0.12);
            viewHolder.image2.setImageResource(R.drawable.selecticon);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Glide loads the path in the background into this cell's image view, which may be a
        // recycled one.
        Glide.with(parent.getContext()).load(datas.get(position)).into(viewHolder.image1);

        if(isSelect){
            viewHolder.image4.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image4.setVisibility(View.GONE);
        }

        if(isSelectAll){
            viewHolder.image2.setVisibility(View.VISIBLE);
        }else {
            viewHolder.image2.setVisibility(View.GONE);
        }

        // Positions are kept as strings like "4", so addNumber and delNumber must be passed the
        // same form.
        if(picNumber.contains(""+position)){
            viewHolder.image2.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image2.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The list is kept by reference and nothing is refreshed. deleteVideo later edits this same
     * list, so the caller's list shrinks too.
     */
    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }

    public  void addNumber(String  position){
        picNumber.add(position);
        notifyDataSetChanged();
    }

    public void delNumber(String position){
        picNumber.remove(position);
        notifyDataSetChanged();
    }
    public void deleteVideo(ArrayList<String> selectVideo) {
        // Each path is removed at its first occurrence only. A path that appears twice in datas
        // keeps its second copy unless selectVideo also lists it twice.
        for(String video:selectVideo){
            if(datas.contains(video)){
                datas.remove(video);
            }
        }
        // Marks are dropped because the remaining items shift to new positions.
        picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }

    public void clearSelect(){
        picNumber.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }


}
