package com.pelrefen.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelrefen.R;

/**
 * Plays the video file in path full screen, with a MediaController for play/pause and seeking.
 * Back finishes.
 */
public class MyVideoActivity extends BaseActivity {
    /**
     * The file to play; callers set it before starting this activity.
     */
    public static String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);
        VideoView videoView = (VideoView) findViewById(R.id.myvideo_view);
        videoView.setMediaController(new MediaController(this));
        play(videoView);
    }

    protected void play(VideoView videoView) {
        videoView.setVideoPath(path);
        videoView.start();
    }
}
