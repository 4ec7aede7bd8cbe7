/*
 * Builds a four-item bottom tab bar by inflating R.layout.bottomlayout into this LinearLayout and
 * sizing each icon from screen dimensions held in MyApplication. A tap on an item reaches onClick,
 * which styles that item with select and the other three with unSelect, then reports its 1-based
 * position to the ItemChangedListener if one is set. selectPostion applies the same styling from
 * code without calling the listener. A selected item gets a full-alpha icon, a full-size label and
 * icon top padding animated to 0, while the others get alpha 0.5, labels scaled by labelScale and
 * top padding animated to 5 px.
 */
package com.pelrefen.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrefen.R;
import com.pelrefen.activity.MyApplication;

public class BottomLayout extends LinearLayout implements View.OnClickListener{
    private static final String TAG = "123456";
    private boolean isSelect;
    private ImageView icon_layout1,icon_layout2,icon_layout3,icon_layout4;
    private TextView tv01,tv02,tv03,tv04;
    /**
     * w is read from MyApplication.height and h from MyApplication.width; initview derives the
     * icon width from w and every height, padding and margin from h.
     */
    private int w = MyApplication.height;
    private int h = MyApplication.width;
    private ItemChangedListener itemChangedListener;
    /**
     * Scale for unselected labels; a 14 sp label draws at about 12 sp (14 × 0.857 ≈ 12.0).
     */
    private float labelScale= 0.857f;
    /**
     * Milliseconds shared by the label scale animation and the icon padding animation in select
     * and unSelect.
     */
    private int animationDuration = 200;
    public BottomLayout(Context context) {
        this(context,null);

    }

    public BottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the item views as children, and initview's
        // findViewById lookups depend on that, so inflation must come before initview.
        LayoutInflater.from(context).inflate(R.layout.bottomlayout, this);
        initview();
    }

    public BottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bottomlayout, this);
        initview();
    }

    private void initview() {
        RelativeLayout item1=(RelativeLayout)findViewById(R.id.item1);
        RelativeLayout item2=(RelativeLayout)findViewById(R.id.item2);
        RelativeLayout item3=(RelativeLayout)findViewById(R.id.item3);
        RelativeLayout item4=(RelativeLayout)findViewById(R.id.item4);

        icon_layout1 =(ImageView)findViewById(R.id.icon_layout1);
        icon_layout2=(ImageView)findViewById(R.id.icon_layout2);
        icon_layout3=(ImageView)findViewById(R.id.icon_layout3);
        icon_layout4=(ImageView)findViewById(R.id.icon_layout4);

        tv01=(TextView)findViewById(R.id.tv01);
        tv02=(TextView)findViewById(R.id.tv02);
        tv03=(TextView)findViewById(R.id.tv03);
        tv04=(TextView)findViewById(R.id.tv04);


        // Bottom padding is 1% of h, truncated; with h = 1080 each item gets 10 px.
        item1.setPadding(0,0,0,(int)(h*0.01));
        item2.setPadding(0,0,0,(int)(h*0.01));
        item3.setPadding(0,0,0,(int)(h*0.01));
        item4.setPadding(0,0,0,(int)(h*0.01));

        // One LayoutParams instance is set on all four icons, so editing it changes every icon.
        // Height is 3.8% of h, width 6.8% of w and bottom margin 3% of h; with h = 1080 that gives
        // a 41 px height and a 32 px margin.
        RelativeLayout.LayoutParams iv_icon_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        iv_icon_layoutParams.height=(int) (h*0.038);
        iv_icon_layoutParams.width=(int)(w*0.068);
        iv_icon_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_icon_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_icon_layoutParams.bottomMargin=(int)(h*0.03);
        icon_layout1.setLayoutParams(iv_icon_layoutParams);
        icon_layout2.setLayoutParams(iv_icon_layoutParams);
        icon_layout3.setLayoutParams(iv_icon_layoutParams);
        icon_layout4.setLayoutParams(iv_icon_layoutParams);

        // All four items share this onClick, which tells them apart by view id.
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        // The bar starts with the first item selected, and no listener is called because none can
        // be set during construction.
        select(icon_layout1,tv01);
        unSelect(icon_layout2,tv02);
        unSelect(icon_layout3,tv03);
        unSelect(icon_layout4,tv04);
    }

    @Override
    public void onClick(View v) {
        // Each case selects one item, unselects the other three and then reports positions 1 to 4
        // for item1 to item4; any other id does nothing.
        switch (v.getId()){
            case R.id.item1:
                select(icon_layout1,tv01);
                unSelect(icon_layout2,tv02);
                unSelect(icon_layout3,tv03);
                unSelect(icon_layout4,tv04);
                if(null!=itemChangedListener){
                    itemChangedListener.onItemChangedListener(1);
                }
                break;
            case R.id.item2:
                select(icon_layout2,tv02);
                unSelect(icon_layout1,tv01);
                unSelect(icon_layout3,tv03);
                unSelect(icon_layout4,tv04);
                if(null!=itemChangedListener){
                    itemChangedListener.onItemChangedListener(2);
                }
                break;
            case R.id.item3:
                select(icon_layout3,tv03);
                unSelect(icon_layout2,tv02);
                unSelect(icon_layout1,tv01);
                unSelect(icon_layout4,tv04);
                if(null!=itemChangedListener){
                    itemChangedListener.onItemChangedListener(3);
                }
                break;
            case R.id.item4:
                select(icon_layout4,tv04);
                unSelect(icon_layout2,tv02);
                unSelect(icon_layout1,tv01);
                unSelect(icon_layout3,tv03);
                if(null!=itemChangedListener){
                    itemChangedListener.onItemChangedListener(4);
                }

                break;

        }
    }


    /**
     * Icon alpha becomes 1 and the label scales back to 1, and the icon's top padding animates
     * from its current value to 0 over animationDuration. Starting from getPaddingTop lets a new
     * animation continue from wherever an earlier one left the padding.
     */
    public void select(final ImageView v,final TextView tv){
        isSelect=true;
        v.setAlpha(1.0f);
        tv.animate().scaleX(1).scaleY(1).setDuration(animationDuration).start();
        int paddingStart = v.getPaddingTop();
        ValueAnimator animator = ValueAnimator.ofInt(paddingStart, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame replaces only the top padding and re-reads the other three sides from
                // the view.
                v.setPadding(v.getPaddingLeft(), (Integer) valueAnimator.getAnimatedValue(), v.getPaddingRight(), v.getPaddingBottom());
            }
        });

        animator.setDuration(animationDuration);
        animator.start();
    }

    /**
     * The reverse of select: icon alpha 0.5, label scaled to labelScale, and top padding animated
     * to 5 px.
     */
    public void  unSelect(final View v,final TextView tv){
        v.setAlpha(0.5f);
        isSelect=false;
        tv.animate().scaleX(labelScale).scaleY(labelScale).setDuration(animationDuration).start();
        int paddingStart = v.getPaddingTop();
        ValueAnimator animator = ValueAnimator.ofInt(paddingStart,5);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                v.setPadding(v.getPaddingLeft(), (Integer) valueAnimator.getAnimatedValue(), v.getPaddingRight(), v.getPaddingBottom());
            }
        });
        animator.setDuration(animationDuration);
        animator.start();
    }


    /**
     * Gives the same styling as a tap on that position but skips the listener, so a caller can
     * sync the bar without triggering a callback; positions other than 1 to 4 change nothing.
     */
    public void selectPostion(int position){
        switch (position){
            case 1:
                unSelect(icon_layout4,tv04);
                unSelect(icon_layout2,tv02);
                select(icon_layout1,tv01);
                unSelect(icon_layout3,tv03);
                break;
            case 2:
                unSelect(icon_layout4,tv04);
                select(icon_layout2,tv02);
                unSelect(icon_layout1,tv01);
                unSelect(icon_layout3,tv03);
                break;
            case 3:
                unSelect(icon_layout1,tv01);
                unSelect(icon_layout2,tv02);
                select(icon_layout3,tv03);
                unSelect(icon_layout4,tv04);
                break;
            case 4:
                select(icon_layout4,tv04);
                unSelect(icon_layout2,tv02);
                unSelect(icon_layout1,tv01);
                unSelect(icon_layout3,tv03);
                break;
        }
    }

public interface ItemChangedListener{
    void onItemChangedListener(int position);
}
    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setItemChangedListener(ItemChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }
}
