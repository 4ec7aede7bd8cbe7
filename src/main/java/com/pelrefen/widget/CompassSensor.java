/*
 * Rotates an ImageView to follow the device heading from the orientation sensor. The owner calls
 * onResume to register for TYPE_ORIENTATION events at game rate and onPause to unregister. Each
 * event starts a 100 ms rotation about the image centre, from currentDegree to the negated
 * azimuth, and then stores that end angle in currentDegree as the start of the next rotation.
 */
package com.pelrefen.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CompassSensor implements SensorEventListener {

    private SensorManager mSensorManager;


    private float currentDegree = 0f;

    private ImageView image;

    private Context context;

    public CompassSensor(Context  context, ImageView  mImageView)
    {
        this.context = context;
        this.image = mImageView;
        initSensor();
    }

    private void initSensor() {
        mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void onResume(){
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void onPause(){
        mSensorManager.unregisterListener(this);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION)
            return;

        float degree = event.values[0];

        // The azimuth is negated so the image turns against the heading; an azimuth of 90 rotates
        // the image to -90.
        RotateAnimation ra = new RotateAnimation(currentDegree, -degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        ra.setDuration(100);

        // Keeps the image at the end angle once the animation finishes instead of snapping back.
        ra.setFillAfter(true);

        image.startAnimation(ra);
        currentDegree = -degree;
    }
}
