// Stand-in for Google Play services' MapView: a FrameLayout (usable in layouts) that owns one
// stand-in GoogleMap. It draws a grey face with the map's circles, lines and markers (no tiles),
// and reports a tap to the map's listeners as the LatLng under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "camera";
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new GoogleMap(this);
    }

    /** Hands this view's one GoogleMap to the callback on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(CAMERA_KEY) : null;
        if (camera != null) {
            map.setCamera(new LatLng(camera[0], camera[1]), (float) camera[2]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        LatLng target = map.getTarget();
        outState.putDoubleArray(CAMERA_KEY, new double[]{target.latitude, target.longitude, map.getZoom()});
    }

    // No renderer, tile loader or cache here to start, stop or trim.

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffd6d6d6);
        map.draw(canvas, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX(), event.getY(), getWidth(), getHeight());
        }
        return true;
    }
}
