package com.pelrefen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelrefen.R;

/**
 * Plays the video file in path full screen, with a MediaController for play/pause and seeking.
 * Back finishes, also while the controller is showing.
 */
public class MyVideoActivity extends BaseActivity {
    /**
     * The file to play; callers set it before starting this activity.
     */
    public static String path;

    private VideoView videoView;
    private int playedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myvideo);
        videoView = (VideoView) findViewById(R.id.myvideo_view);
        videoView.setMediaController(new BackMediaController());
        videoView.setVideoPath(path);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The surface goes away while paused, so the position is kept for onResume.
        playedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playedPosition > 0) {
            videoView.seekTo(playedPosition);
            videoView.start();
        }
    }

    /**
     * A MediaController takes the back key for itself while showing; this one finishes instead.
     */
    private class BackMediaController extends MediaController {
        BackMediaController() {
            super(MyVideoActivity.this);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
