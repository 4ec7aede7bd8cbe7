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

/**
 * Photo grid adapter over image paths loaded with Glide. Like VideoAdapter, the selection marks
 * are grid positions written as strings ("3" for row 3) and belong to this instance; the cells
 * carry no video flag.
 */
public class PhotoAdapter extends BaseAdapter {
    private List<String> picNumber=new ArrayList<String>();
    private List<String> datas;
    private Context context;
    private boolean isSelect;
    public boolean isSelectAll;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Before setDatas is called (or while the caller's list is still null), the grid is empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public String getItem(int position) {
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
            viewHolder.image1 = (ImageView) view.findViewById(R.id.snapshot_image);
            viewHolder.image2 = (ImageView) view.findViewById(R.id.check_image);
            viewHolder.image3 = (ImageView) view.findViewById(R.id.flag_image);
            viewHolder.image4 = (ImageView) view.findViewById(R.id.check_flag);
            // Photos have no video flag.
            viewHolder.image3.setVisibility(View.GONE);
            viewHolder.image1.getLayoutParams().height=(int) (MyApplication.width*0.12);
            viewHolder.image2.setImageResource(R.drawable.selecticon);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Glide.with(parent.getContext()).load(datas.get(position)).into(viewHolder.image1);

        if(isSelect){
            viewHolder.image4.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image4.setVisibility(View.GONE);
        }

        // picNumber alone decides whether the check mark shows; select-all adds every position.
        if(picNumber.contains(""+position)){
            viewHolder.image2.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image2.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Keeps the caller's list itself without notifying; deletePhoto later removes entries from
     * that same list.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public void addNumber(String position){
        picNumber.add(position);
        notifyDataSetChanged();
    }

    public void delNumber(String position){
        picNumber.remove(position);
        notifyDataSetChanged();
    }

    public void deletePhoto(ArrayList<String> selectPhoto) {
        for(String photo:selectPhoto){
            if(datas.contains(photo)){
                datas.remove(photo);
            }
        }
        // Positions shift after removal, so every selection mark is cleared.
        picNumber.clear();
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
