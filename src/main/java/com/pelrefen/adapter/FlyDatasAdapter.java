/*
 * Shows the flight records in a ListView and tracks which rows are marked for selection. Row data
 * comes from the datas list, which setDatas swaps. Each bind reads the record at its position and
 * writes mileage and altitude in m and speed in m/s. A row is drawn marked when isSelectAll is set
 * or its record is in selectItem. setSelectItem turns isSelectAll off, so select-all lasts only
 * until a new selection list arrives. Clicks on a mark go to the listener, which finds the row
 * through the mark's tag.
 */
package com.pelrefen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrefen.R;
import com.pelrefen.mode.UserDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Flight record list. Each row shows one UserDataBean and a select mark; the mark's tag is the
 * row position as an Integer and its click goes to the OnImageClickListener.
 */
public class FlyDatasAdapter extends BaseAdapter {
    /**
     * May be null, which getCount reports as zero rows; the caller's list is kept by reference, so
     * changes to it show after notifyDataSetChanged.
     */
    private ArrayList<UserDataBean> datas;
    /**
     * The caller's selection list itself, so clearing it there clears the marks on the next
     * redraw.
     */
    private List<UserDataBean> selectItem = new ArrayList<>();
    private OnImageClickListener imageClickListener;
    /**
     * When true every row shows the selected mark, whatever selectItem holds; callers set it
     * directly and setSelectItem clears it.
     */
    public boolean isSelectAll;

    public interface OnImageClickListener {
        void onImageClick(View v);
    }

    public FlyDatasAdapter(ArrayList<UserDataBean> datas) {
        this.datas = datas;
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setDatas(ArrayList<UserDataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /** From then on the marks follow this list alone; select-all fills the list itself. */
    public void setSelectItem(List<UserDataBean> selectItem) {
        this.selectItem = selectItem;
        isSelectAll = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public UserDataBean getItem(int position) {
        // Throws if datas is null or the position is out of range.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps the holder and click listener from its first inflation, so only the
        // texts and the mark below are set again.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flydatas_item, parent, false);
            holder = new ViewHolder();
            holder.select = (ImageView) view.findViewById(R.id.item_select);
            holder.date = (TextView) view.findViewById(R.id.item_date);
            holder.time = (TextView) view.findViewById(R.id.item_time);
            holder.location = (TextView) view.findViewById(R.id.item_location);
            holder.mileage = (TextView) view.findViewById(R.id.item_mileage);
            holder.altitude = (TextView) view.findViewById(R.id.item_altitude);
            holder.speed = (TextView) view.findViewById(R.id.item_speed);
            holder.duration = (TextView) view.findViewById(R.id.item_duration);
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after the row was
                    // inflated still gets its clicks.
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(v);
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        UserDataBean bean = datas.get(position);
        holder.date.setText(bean.getDate());
        holder.time.setText(bean.getTime());
        holder.location.setText(bean.getLocation());
        holder.mileage.setText(bean.getMileage() + "m");
        holder.altitude.setText(bean.getAltitude() + "m");
        holder.speed.setText(bean.getSpeed() + "m/s");
        holder.duration.setText(bean.getDuration());

        // The listener reads the row back from this tag, so it is reset on every bind.
        holder.select.setTag(Integer.valueOf(position));
        // The match uses List.contains, so it follows UserDataBean's equals.
        if (isSelectAll || selectItem.contains(bean)) {
            holder.select.setImageResource(R.drawable.selecticon);
        } else {
            holder.select.setImageResource(R.drawable.circlew);
        }
        return view;
    }

    static class ViewHolder {
        ImageView select;
        TextView date;
        TextView time;
        TextView location;
        TextView mileage;
        TextView altitude;
        TextView speed;
        TextView duration;
    }
}
