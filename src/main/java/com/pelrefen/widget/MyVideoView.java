/*
 * Wraps a VideoView in a FrameLayout with a play/pause overlay, a seek bar, elapsed and total time
 * labels, a mute toggle, a next-item button and a button that opens MyVideoActivity. Clicks and
 * seek-bar drags arrive through the listener interfaces this class implements. onPrepared sets the
 * seek range and total time, then starts playback or waits for a tap, depending on isPlay. While
 * playing, a Timer polls the position every 80 ms and posts it to the UI thread, so each start is
 * paired with startTime and each pause or end with stopTime. The host activity forwards onResume,
 * onPause, onDestroy and volume keys, and only the two-argument constructor inflates the layout
 * and wires the listeners.
 */
package com.pelrefen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelrefen.R;
import com.pelrefen.activity.MyVideoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MyVideoView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "MyVideoView";
    private VideoView videoView;
    private ImageView start_icon;
    /**
     * The bottom-bar toggle whose image switches between the play and pause drawables to mirror
     * the playback state.
     */
    private ImageView paly;
    private ImageView volume;
    private TextView videotime;
    private TextView totaltime;
    private SeekBar seek;
    private RelativeLayout videolayout;
    /**
     * Non-null only while polling runs; stopTime sets it back to null so startTime can build a new
     * Timer, since a cancelled Timer cannot be scheduled again.
     */
    private Timer tTimer;
    /**
     * Written on the timer thread and read inside the UI runnable that updates the label and seek
     * bar.
     */
    private int currentDuration;
    private LinearLayout bottom_layout;
    /**
     * Position saved by onPause and consumed by onResume; 0 means there is nothing to restore.
     */
    private int currentPosition;
    private MediaPlayer mediaPlayer;
    private RelativeLayout.LayoutParams layoutParams;
    public String videoUrl;

    /**
     * Last known music-stream level, which the mute button restores; the volume-key handler also
     * overwrites it.
     */
    private int streamVolume;
    private AudioManager mAudioManager;
    /**
     * Whether playback should run; onPrepared reads it to decide between autostart and waiting for
     * a tap.
     */
    private boolean isPlay;
    private ArrayList<String> videoList;
    /**
     * Index into videoList of the item now loaded; the next button advances it.
     */
    private int playedPosition;
    private ImageView belowup;
    private Activity mactivity;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; mactivity is later used to post timer updates onto the
        // UI thread.
        mactivity = (Activity) context;
        View.inflate(context, R.layout.view_video, this);
        initView();
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);

    }

    private void initView() {
        videolayout = (RelativeLayout) findViewById(R.id.videolayout);
        videoView = (VideoView) findViewById(R.id.videoview);

        start_icon = (ImageView) findViewById(R.id.start_icon);
        paly = (ImageView) findViewById(R.id.paly);
        ImageView paly_next = (ImageView) findViewById(R.id.paly_next);
        volume = (ImageView) findViewById(R.id.volume_up);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        videotime = (TextView) findViewById(R.id.videotime);
        totaltime = (TextView) findViewById(R.id.totaltime);
        belowup = (ImageView) findViewById(R.id.belowup);
        seek = (SeekBar) findViewById(R.id.seek);
        start_icon.setOnClickListener(this);
        paly.setOnClickListener(this);
        paly_next.setOnClickListener(this);
        volume.setOnClickListener(this);
        belowup.setOnClickListener(this);
        videolayout.setOnClickListener(this);
        seek.setOnSeekBarChangeListener(this);
        // The params fill the parent and pin all four edges, so the clickable video area covers
        // the whole frame.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        belowup.setImageResource(R.drawable.ic_action_dice4);
        videolayout.setLayoutParams(layoutParams);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // If the music stream is already silent when the view is built, the button starts with the
        // mute icon.
        streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (streamVolume == 0) {
            volume.setImageResource(R.drawable.ic_action_volume_mute);
        }
    }

    public void setVideo(int videoResouse) {
        // Builds an android.resource URI from the package name and raw resource id. isPlay is left
        // unchanged, so onPrepared autostarts only if isPlay is already true.
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + videoResouse);
        videoView.setVideoURI(uri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videolayout:
                // Tapping the video area only pauses; resuming goes through start_icon or paly.
                if (videoView.isPlaying()) {
                    stopTime();
                    videoView.pause();
                    isPlay = false;
                    start_icon.setVisibility(VISIBLE);
                    paly.setImageResource(R.drawable.ic_action_playback_play);
                }

                break;
            case R.id.start_icon:
                Log.e(TAG, "onClick: start_icon");
                videoView.start();
                startTime();
                isPlay = true;
                paly.setImageResource(R.drawable.ic_action_playback_pause);
                start_icon.setVisibility(GONE);
                break;
            case R.id.paly:
                Log.e(TAG, "onClick: ic_play");
                if (videoView.isPlaying()) {
                    videoView.pause();
                    stopTime();
                    isPlay = false;
                    paly.setImageResource(R.drawable.ic_action_playback_play);
                    start_icon.setVisibility(VISIBLE);
                } else {
                    startTime();
                    videoView.start();
                    isPlay = true;
                    start_icon.setVisibility(GONE);
                    paly.setImageResource(R.drawable.ic_action_playback_pause);
                }
                break;
            case R.id.paly_next:
                Log.e(TAG, "onClick: paly_next");
                if(videoList!=null){
                    // wraps around to the first video after the last one
                    int nextPosition = playedPosition + 1 > videoList.size() - 1 ? 0 : playedPosition + 1;
                    // For example, with three items at index 2, the test 3 > 2 picks 0, and at
                    // index 0 it picks 1. An empty list also yields 0, so get throws
                    // IndexOutOfBoundsException.
                    videoUrl = videoList.get(nextPosition);
                    if(videoUrl!=null){
                        setVideoPath(videoUrl);
                        playedPosition = nextPosition;
                    }else {
                        // A null entry falls back to the first item in the list.
                        setVideoPath(videoList.get(0));
                        playedPosition = 0;
                    }

                    // Playback itself begins in onPrepared once the new source is ready, because
                    // isPlay is true.
                    isPlay = true;
                    start_icon.setVisibility(GONE);
                }

                break;
            case R.id.volume_up:
                Log.e(TAG, "onClick: volume_up");

                // This local shadows the field; muting keeps the pre-mute level in the field for
                // below.
                int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e(TAG, "onClick: " + streamVolume);
                if (streamVolume != 0) {
                    // For example, at level 7 the field becomes 7 and the stream 0; the next tap
                    // reads 0 and restores 7. Flag 0 shows no system volume panel.
                    this.streamVolume = streamVolume;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    volume.setImageResource(R.drawable.ic_action_volume_mute);
                } else {
                    // With no level kept (silent at the start, or a volume key read 0 while
                    // muted), the lowest one that plays aloud.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(this.streamVolume, 1), 0);
                    volume.setImageResource(R.drawable.ic_action_volume_up);
                }

                break;
            case R.id.belowup:
                // The URL is handed over through a static field on the activity, not an intent
                // extra; it stays null if the source came from setVideo.
                MyVideoActivity.path = videoUrl;
                Log.e("123456", "onItemClick: " + videoUrl);
                Intent intent = new Intent(getContext(), MyVideoActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, so the result rounds to
     * the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e(TAG, "onCompletion: 播放结束");
        // Stops polling, shows the overlay and rewinds to 0, so the next start plays from the
        // beginning.
        stopTime();
        start_icon.setVisibility(VISIBLE);
        paly.setImageResource(R.drawable.ic_action_playback_play);
        videoView.seekTo(0);

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        Log.e(TAG, "onPrepared:总时长 " + mp.getDuration());
        int totalDuration = mp.getDuration();
        String totalTime = getTimeMMss(totalDuration);
        totaltime.setText("/ " + totalTime);
        // The seek bar max is the duration in milliseconds, so progress values and seekTo share
        // one unit.
        seek.setMax(totalDuration);
        if (!isPlay) {
            Log.e(TAG, "onPrepared: " + "暂停播放");
            start_icon.setVisibility(VISIBLE);
            paly.setImageResource(R.drawable.ic_action_playback_play);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                startTime();
                isPlay = true;
                paly.setImageResource(R.drawable.ic_action_playback_pause);
            }
        }
    }

    private void startTime() {
        // This guard keeps a second timer from starting when playback is started again while
        // polling.
        if (tTimer == null) {
            tTimer = new Timer();
            // The first run is immediate, then the task repeats every 80 ms until stopTime cancels
            // it.
            tTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This read happens on the Timer's background thread, so view updates go
                    // through runOnUiThread.
                    currentDuration = videoView.getCurrentPosition();
                    mactivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videotime.setText(getTimeMMss(currentDuration));
                            seek.setProgress(currentDuration);
                        }
                    });
                }
            }, 0, 80);
        }
    }

    private void stopTime() {
        if (tTimer != null) {
            tTimer.cancel();
            tTimer = null;
        }
    }

    private String getTimeMMss(int currentDuration) {
        // Formats the millisecond count as a time after the epoch, so 125000 ms gives "02:05". The
        // pattern has no hour field, so 3,725,000 ms also shows "02:05".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // UTC keeps the device's time-zone offset from shifting the formatted minutes and seconds.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String ms = formatter.format(currentDuration);
        return ms;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        Log.e(TAG, "onStartTrackingTouch: ");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStopTrackingTouch: ");
        // Progress is already in milliseconds, because onPrepared set the max to the duration.
        int progress = seekBar.getProgress();
        if (videoView != null) {
            videoView.seekTo(progress);
            videotime.setText(getTimeMMss(progress));
        }
    }


    public void onResume() {
        if (videoView != null) {
            Log.e(TAG, "onResume: " + videoView.isPlaying());
            // Restores only a position that onPause recorded, then clears it so a later resume
            // does not seek again. start is not called, so playback stays paused.
            if (currentPosition > 0) {
                videoView.seekTo(currentPosition);
                start_icon.setVisibility(GONE);
                currentPosition = 0;
            }
        }
    }

    public void onPause() {
        if (videoView != null) {
            // The position is saved even when the video is already paused, so onResume can return
            // to it.
            currentPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                stopTime();
                videoView.pause();
                start_icon.setVisibility(VISIBLE);
                isPlay = false;
                Log.e(TAG, "onPause: videoView.pause()");
                Log.e(TAG, "onPause: " + videoView.isPlaying());
            }
        }
    }


    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        // Cancels the polling timer so it no longer reads the VideoView or posts to the activity
        // after destruction.
        stopTime();
    }

    /**
     * Both branches overwrite streamVolume with the current reading, which the mute button later
     * restores. A reading of 0 here is why the unmute path uses at least level 1.
     */
    public void onkeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e(TAG, "onKeyDown: ACTION_UP" + streamVolume);
                if (streamVolume == 0) {
                    volume.setImageResource(R.drawable.ic_action_volume_up);

                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.e(TAG, "onKeyDown: ACTION_DOWN");
                streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (streamVolume == 1) {
                    volume.setImageResource(R.drawable.ic_action_volume_mute);
                }
                break;
        }
        Log.e(TAG, "onKeyDown: " + streamVolume);
    }

    public void setVideoPath(String videoUrl) {
        // isPlay is set true so onPrepared starts playback as soon as this path is prepared.
        this.videoUrl = videoUrl;
        videoView.setVideoPath(videoUrl);
        start_icon.setVisibility(GONE);
        isPlay = true;
    }

    /**
     * Only stores the list and index; nothing loads until the next button is pressed.
     */
    public void setVideoList(ArrayList<String> videolist,int playedPosition){
        this.videoList = videolist;
        this.playedPosition = playedPosition;
    }
}
