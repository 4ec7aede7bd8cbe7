package com.pelrefen.activity;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;

import com.pelrefen.R;
import com.pelrefen.mode.UserDataBean;

/**
 * Created before any activity. Holds the screen size, the flight clock, the pending flight record
 * and the short sounds of the flight screens.
 */
public class MyApplication extends Application {

    /**
     * Screen size in px: width is the long side and height the short side, whatever the
     * orientation at start.
     */
    public static int width;
    public static int height;

    public static long startFlyTime;
    public static long stopFlyTime;

    /**
     * Sound ids: 1 photo, 2 trim click, 3 trim at zero / calibrate, 4 video start, 5 low speed,
     * 6 high speed, ID_TAKEVIDEO_OFF video stop.
     */
    public static final int ID_TAKEVIDEO_OFF = 7;

    private static UserDataBean flyDateBean;
    private static SoundPool soundPool;
    private static SparseIntArray soundMap = new SparseIntArray();

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = Math.max(dm.widthPixels, dm.heightPixels);
        height = Math.min(dm.widthPixels, dm.heightPixels);
        initSound();
    }

    private void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
        } else {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        soundMap.put(1, soundPool.load(this, R.raw.photo, 1));
        soundMap.put(2, soundPool.load(this, R.raw.trim_click, 1));
        soundMap.put(3, soundPool.load(this, R.raw.trim_zero, 1));
        soundMap.put(4, soundPool.load(this, R.raw.video_start, 1));
        soundMap.put(5, soundPool.load(this, R.raw.speed_low, 1));
        soundMap.put(6, soundPool.load(this, R.raw.speed_high, 1));
        soundMap.put(ID_TAKEVIDEO_OFF, soundPool.load(this, R.raw.video_stop, 1));
    }

    /**
     * Plays the sound of the given id; loop is SoundPool's (0 plays once). Unknown ids and calls
     * before onCreate play nothing.
     */
    public static void playSound(int id, int loop) {
        int soundId = soundMap.get(id);
        if (soundPool == null || soundId == 0) {
            return;
        }
        soundPool.play(soundId, 1, 1, 1, loop, 1);
    }

    public static UserDataBean getFlyDateBean() {
        return flyDateBean;
    }

    public static void setFlyDateBean(UserDataBean bean) {
        flyDateBean = bean;
    }
}
