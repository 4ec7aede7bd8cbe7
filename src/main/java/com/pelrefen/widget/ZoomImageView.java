package com.pelrefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is shown at a set height:width ratio: once setPicZoomHeightWidth has
 * run, the view takes the width its parent gives it and a height of width * h / w, and the picture
 * is stretched to fill it. Inside a ScrollView the taller result scrolls.
 */
public class ZoomImageView extends ImageView {
    private int zoomHeight;
    private int zoomWidth;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the picture's height:width, e.g. (2, 1) for a picture twice as tall as it is wide.
     */
    public void setPicZoomHeightWidth(int h, int w) {
        zoomHeight = h;
        zoomWidth = w;
        setScaleType(ScaleType.FIT_XY);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (zoomHeight <= 0 || zoomWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
        }
        // The height spec is ignored on purpose: the ratio decides it, and a parent that allows
        // less (anything but a ScrollView) clips the rest.
        setMeasuredDimension(width, width * zoomHeight / zoomWidth);
    }
}
