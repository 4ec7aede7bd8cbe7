/*
 * Maps accelerometer tilt to two control values and, when a RockerView is given, to that view's
 * knob position. startGravity stores the view, takes its getR value as middle and registers for
 * events at game rate. Each event passes values[0] to accY and values[1] to accX, then moves the
 * knob by x and y minus middle. endGravity recentres the knob and unregisters. Readings between -1
 * and 1 are a dead zone, and past ±MAX_ANGLE the outputs saturate.
 */
package com.pelrefen.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

public class GravitySensor {

    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Control values run from 1 to MAX_V, with MID_V as neutral.
     */
    private static final int MAX_V = 255;
    private static final int MID_V = 128;

    private int left_right=MID_V;
    private int forword_back=MID_V;

    private int MAX_ANGLE;

    private float x;
    private float y;

    /**
     * Centre offset: x and y range from 0 to twice this value. It stays 0 when no RockerView is
     * given, which keeps x and y at 0.
     */
    private float middle;
    private RockerView rockerView;

    private Context context;

    public GravitySensor(Context context) {
        this.context = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        MAX_ANGLE = 5;
    }

    public void startGravity(RockerView view){
        rockerView =view ;
        if (mSensor == null){
            Toast.makeText(context,"No sensor, can not control!",Toast.LENGTH_LONG).show();
        }
        if(rockerView!=null)
            middle =  rockerView.getR();
        mSensorManager.registerListener(mSensorEventListener,mSensor, SensorManager.SENSOR_DELAY_GAME);
    }



    public void endGravity(){
        if(rockerView!=null)
            rockerView.setRockerBtn_XY(0,0);
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    public int getXV(){
        return left_right;
    }

    public int getYV(){
        return forword_back;
    }


    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {

            float[] values = sensorEvent.values;
            int type = sensorEvent.sensor.getType();
            if (type == Sensor.TYPE_ACCELEROMETER){
                float fbx = values[0];
                float lry = values[1];


                accY(fbx);
                accX(lry);



                if(rockerView!=null)
                    rockerView.setRockerBtn_XY(x - middle, y - middle);


            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };


    /**
     * Below -MAX_ANGLE, y is 0 and forword_back is 255; at MAX_ANGLE or above, y is 2·middle and
     * forword_back is 1; between these the values ramp linearly. Example fbx = -3: y = middle·2/4
     * = middle/2, and forword_back = (-2)(127)/(-4) + 128 = 191.5, truncated to 191.
     */
    private void accY(float fbx){
        if(fbx<-MAX_ANGLE){
            y=0;
            forword_back=MAX_V;
        }  else if (fbx <=-1&&fbx>=-MAX_ANGLE){
            y = middle * (MAX_ANGLE + fbx) / (MAX_ANGLE - 1);
            forword_back=(int)((fbx + 1) * (MID_V - 1) / (1 - MAX_ANGLE) + MID_V);
        }else if(-1<fbx&&fbx< 1){
            y=middle;
            forword_back=MID_V;
        }else if(fbx >= 1&&fbx<MAX_ANGLE){
            y=middle * (fbx - 1) / (MAX_ANGLE - 1) + middle;
            forword_back=(int)(MID_V * (1f - fbx) / (MAX_ANGLE - 1) + MID_V);
        }else if (fbx >= MAX_ANGLE){
            y = middle *2;
            forword_back=1;
        }
    }

    /**
     * Works in the opposite sense to accY, so left_right grows with lry. Example lry = 3: x =
     * middle/2 + middle and left_right = 2·127/4 + 128 = 191; lry = -3 gives 2·128/4 = 64.
     */
    private void accX(float lry){
        if(lry<=-MAX_ANGLE){
            x=0;
            left_right=1;
        }else if (lry<=-1&&lry>-MAX_ANGLE){
            x = middle * (MAX_ANGLE + lry) / (MAX_ANGLE - 1);
            left_right=(int) ((MAX_ANGLE + lry) * MID_V / (MAX_ANGLE - 1));
        }else if (-1<lry&&lry<1){
            x = middle;
            left_right=MID_V;
        }else if (lry>=1&&lry<=MAX_ANGLE){
            x = middle * (lry - 1) / (MAX_ANGLE - 1) + middle;
            left_right=(int) ((lry - 1) * (MID_V - 1) / (MAX_ANGLE - 1) + MID_V);
        }else if (lry>MAX_ANGLE){
            x = middle *2 ;
            left_right=MAX_V;
        }

    }
}
