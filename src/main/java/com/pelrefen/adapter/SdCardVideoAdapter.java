/*
 * Adapter for a grid of stored images. Each cell shows a picture loaded from a ScanImage path,
 * plus overlay icons for selection. Callers fill it with addFiles, switch selection mode with
 * setSelect, and mark or unmark cells by position through addNumber and delNumber; deletePhoto
 * drops the chosen items. Marked positions live in the static picNumber list as decimal strings,
 * so every instance of this adapter shares them.
 */
package com.pelrefen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrefen.R;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.mode.ScanImage;

import java.util.ArrayList;
import java.util.List;

public class SdCardVideoAdapter extends BaseAdapter {

    private ArrayList<ScanImage> list=new ArrayList<ScanImage>();
    private final Context context;
    private ScanImage scanImage;

    private boolean isSelect;
    /**
     * Positions are stored as strings such as "3", which is the form the ""+position lookup in
     * getView expects. Because the list is static, marks outlive any single adapter and are shared
     * between instances.
     */
    public static List<String> picNumber = new ArrayList<String>();

    public boolean isSelectAll;

    public SdCardVideoAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScanImage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Recycled views skip this block. The fixed sizes and the select icon are applied once
            // per inflated view, and only per-row state is set after the if/else.
            view = LayoutInflater.from(context).inflate(R.layout.imagelayout,
                    null);
            viewHolder.image1 = (ImageView) view
                    .findViewById(R.id.snapshot_image);
            viewHolder.image2 = (ImageView) view.findViewById(R.id.check_image);
            viewHolder.image3 = (ImageView) view.findViewById(R.id.flag_image);
            viewHolder.image4 = (ImageView) view.findViewById(R.id.check_flag);
            viewHolder.image3.setVisibility(View.VISIBLE);
            // Thumbnail height follows the stored screen width, e.g. 1080 * 0.12 = 129.6, which is
            // truncated to 129 pixels.
            viewHolder.image1.getLayoutParams().height=(int) (MyApplication.width*0.12);
            viewHolder.image2.setImageResource(R.drawable.selecticon);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
       viewHolder.image1.setImageURI(Uri.parse(list.get(position).getPhotoPath()));

        if(isSelect){
            viewHolder.image4.setVisibility(view.VISIBLE);
        }else{
            viewHolder.image4.setVisibility(view.GONE);
        }

        if(isSelectAll){
            viewHolder.image2.setVisibility(view.VISIBLE);
        }else {
            viewHolder.image2.setVisibility(view.GONE);
        }

        // Marks are matched by position string, so they refer to cells rather than to particular
        // images.
        if(picNumber.contains(""+position)){
            viewHolder.image2.setVisibility(view.VISIBLE);
        }else{
            viewHolder.image2.setVisibility(view.GONE);
        }

        return view;
    }

    /**
     * This does not refresh the grid; new items appear only once something calls
     * notifyDataSetChanged, for instance setSelect or clear.
     */
    public void addFiles(ScanImage scanImage){
        list.add(scanImage);
    }
    public void clear(){
        // Removing the list from itself empties it, which drops every mark.
        picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }

    public void delNumber(String position) {
        picNumber.remove(position);
        notifyDataSetChanged();
    }

    public  void addNumber(String  position) {
        picNumber.add(position);
        notifyDataSetChanged();
    }
    public void deletePhoto(List<ScanImage> selectFileLs) {
        // Items are matched by ScanImage equality. All marks are dropped afterwards because the
        // remaining items move to new positions, and the old position strings would then point at
        // the wrong cells.
        list.removeAll(selectFileLs);
        picNumber.removeAll(picNumber);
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
