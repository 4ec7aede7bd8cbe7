package com.pelrefen.activity;

import android.net.Uri;
import android.widget.VideoView;

/**
 * Plays the raw video resource whose id comes in the "videoId" extra, as MyVideoActivity plays
 * a file.
 */
public class VideoPlayerActivity extends MyVideoActivity {

    @Override
    protected void play(VideoView videoView) {
        // The same resource URI form as MyVideoView.setVideo.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/"
                + getIntent().getIntExtra("videoId", 0)));
        videoView.start();
    }
}
