package com.pelrefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.pelrefen.utils.MapFixUtil;

/**
 * The radar of the GPS flight screen: the phone at the centre, north up, rings at quarters of the
 * range, a turning sweep, and the aircraft placed by its bearing and distance from the phone. The
 * outer ring is maxDistance (the flight-distance limit); an aircraft farther out sits on the edge.
 */
public class RadarScanView extends View {
    /** Degrees the sweep turns per frame, and the frame delay in ms. */
    private static final float SWEEP_STEP = 4;
    private static final long FRAME_DELAY = 30;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix sweepMatrix = new Matrix();
    private float sweepAngle;
    private boolean hasPoint;
    /** Aircraft position as a fraction of the radius: x to the east, y to the north. */
    private float pointX, pointY;

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x9900ff00);
        ringPaint.setStrokeWidth(2);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, 0x0000ff00, 0xaa00ff00}, new float[]{0f, 0.75f, 1f}));
    }

    /**
     * Called from a timer thread, hence postInvalidate. Distance and bearing are from phone to
     * aircraft; maxDistance is in metres.
     */
    public void setPointLoaction(LatLng phone, LatLng aircraft, int maxDistance) {
        float distance = MapFixUtil.calculateLineDistance(phone, aircraft);
        float fraction;
        if (maxDistance > 0) {
            fraction = Math.min(1f, distance / maxDistance);
        } else {
            fraction = distance > 0 ? 1f : 0f;
        }
        double bearing = bearing(phone, aircraft);
        synchronized (this) {
            pointX = (float) (fraction * Math.sin(bearing));
            pointY = (float) (fraction * Math.cos(bearing));
            hasPoint = true;
        }
        postInvalidate();
    }

    /** Initial great-circle bearing from a to b, in radians clockwise from north. */
    private static double bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return Math.atan2(y, x);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        // Face: four rings and the north-south / east-west cross.
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4, ringPaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, ringPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, ringPaint);

        // Sweep: the gradient's bright edge leads, turning clockwise.
        sweepMatrix.setRotate(sweepAngle, cx, cy);
        sweepPaint.getShader().setLocalMatrix(sweepMatrix);
        canvas.drawCircle(cx, cy, radius, sweepPaint);

        // Phone at the centre, aircraft by bearing and distance.
        dotPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius / 20, dotPaint);
        synchronized (this) {
            if (hasPoint) {
                dotPaint.setColor(Color.RED);
                canvas.drawCircle(cx + pointX * radius, cy - pointY * radius, radius / 15, dotPaint);
            }
        }

        sweepAngle = (sweepAngle + SWEEP_STEP) % 360;
        postInvalidateDelayed(FRAME_DELAY);
    }
}
