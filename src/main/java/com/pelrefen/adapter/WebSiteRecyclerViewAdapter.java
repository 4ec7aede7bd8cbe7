/*
 * RecyclerView adapter that shows a fixed array of drawable resource ids as tappable images, each
 * loaded with Glide. Item size and margins are computed once from the stored screen size and
 * reused for every row. Taps are reported to an optional listener by position.
 */
package com.pelrefen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelrefen.R;
import com.pelrefen.activity.MyApplication;

public class WebSiteRecyclerViewAdapter extends RecyclerView.Adapter{
    private Context context;
    private int[] pics;
    /**
     * One LayoutParams object is shared by every item view created in onCreateViewHolder.
     */
    private RelativeLayout.LayoutParams params;

    public WebSiteRecyclerViewAdapter(Context context,int[] pics){
        this.context=context;
        this.pics=pics;
        createLayoutParams();
    }

    private void createLayoutParams() {
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The integer math multiplies before dividing to keep precision. A width of 1080 gives
        // 1080*240/1440 = 180 pixels tall and a top margin of 1080*70/1440 = 52. The side margins
        // scale from height, so 800 gives 20.
        params.height=MyApplication.width*240/1440;
        params.rightMargin= MyApplication.height*20/800;
        params.leftMargin= MyApplication.height*20/800;
        params.topMargin= MyApplication.width*70/1440;
    }

    /**
     * 事件回调监听
     */
    private OnItemClickListener mClickListener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mClickListener = l;
    }

    @Override
    public WebSiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_website, parent, false);
        // Replaces the parameters from inflation, so item sizes come from createLayoutParams
        // rather than from the layout file.
        view.setLayoutParams(params);
        WebSiteViewHolder viewHolder=new WebSiteViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WebSiteViewHolder mHolder=(WebSiteViewHolder)holder;
        Glide.with(context).load(pics[position]).into(mHolder.image);
        // A new listener is set on each bind and replaces the previous one, so a recycled holder
        // reports the position it now shows.
        mHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pics.length;
    }

    private class WebSiteViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public WebSiteViewHolder(View itemView) {
            super(itemView);
            image=(ImageView) itemView.findViewById(R.id.image);
        }
    }
}
