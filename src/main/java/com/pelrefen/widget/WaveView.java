package com.pelrefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple drawn around the view's centre: while running, a new circle starts every SPEED ms at the
 * initial radius and grows to the max radius over DURATION ms, fading out as it grows.
 * stop() clears the circles at once.
 */
public class WaveView extends View {
    /**
     * Time for one circle to grow from the initial to the max radius.
     */
    private static final long DURATION = 2000;
    /**
     * Gap between two new circles.
     */
    private static final long SPEED = 500;

    private float mInitialRadius;
    private float mMaxRadius;
    public boolean mIsRunning;
    /**
     * Start times (SystemClock.uptimeMillis) of the circles still growing.
     */
    private final List<Long> mCircleList = new ArrayList<Long>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                mCircleList.add(SystemClock.uptimeMillis());
                invalidate();
                postDelayed(mCreateCircle, SPEED);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
        }
    }

    public void stop() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
        mCircleList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        int alpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            long elapsed = now - iterator.next();
            if (elapsed >= DURATION) {
                iterator.remove();
                continue;
            }
            float fraction = (float) elapsed / DURATION;
            float radius = mInitialRadius + (mMaxRadius - mInitialRadius) * fraction;
            mPaint.setAlpha((int) (alpha * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        mPaint.setAlpha(alpha);
        // Keeps redrawing while circles are growing (about 60 frames a second).
        if (!mCircleList.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
