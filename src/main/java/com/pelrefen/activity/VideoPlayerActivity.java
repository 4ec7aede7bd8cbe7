package com.pelrefen.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelrefen.R;

/**
 * Plays the raw video resource whose id comes in the "videoId" extra, full screen with a
 * MediaController. Back finishes.
 */
public class VideoPlayerActivity extends BaseActivity {
    private VideoView videoView;
    private int playedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoplayer);
        videoView = (VideoView) findViewById(R.id.videoplayer_view);
        int videoId = getIntent().getIntExtra("videoId", 0);
        // The same resource URI form as MyVideoView.setVideo.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoId);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
}
