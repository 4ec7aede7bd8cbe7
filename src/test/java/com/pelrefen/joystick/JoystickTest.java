/*
 * Drives the joystick flight screen and the VR screen under Robolectric and checks them through
 * the control packets the link sends, view visibility, drawable levels and files written to the
 * photo and video folders. Every screen is opened through open(), which records its controller in
 * opened, so that closeScreens can pause, stop and destroy it after the test and its timers stop.
 * Packet checks go through nextPacket and packetNow, which wait until the periodic sender has
 * emitted two more packets and take the last one. That packet was built after whatever state the
 * test set just before the call. Touches are MotionEvents stamped with the current uptime, and
 * later() runs the main looper's clock forward for delayed posts and animations.
 */
package com.pelrefen.joystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FilesActivity;
import com.pelrefen.activity.FlyContryActivity;
import com.pelrefen.activity.FlyGPSActivity;
import com.pelrefen.activity.FlyVRActivity;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.widget.RockerView;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** The joystick flight screen (FlyContryActivity) and the VR screen (FlyVRActivity). */
public class JoystickTest extends AppTest {

    /**
     * Sticks centred (0x80 each), all four trim bytes at 0x20, flag byte clear, then the checksum
     * byte.
     */
    private static final String NEUTRAL = "80 80 80 80 20 20 20 20 00 55";

    /** The screens a test opened; they are closed after it, so their timers stop. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Each controller is torn down in the order it was opened; one left running would keep
        // sending packets into the next test.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void job29_sticksAndTrimsBuildPacketWhileConnected() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.item2).performClick();
        idle();
        main.findViewById(R.id.fly).performClick();
        idle();
        // The joystick screen is reached the way a user reaches it: the second home item, then the
        // fly button, and the activity MainActivity started is built and recorded.
        FlyContryActivity fly = open(startNext(main, FlyContryActivity.class));
        // The first packet must be neutral before any input, so every later difference comes from
        // the steps below.
        assertEquals(NEUTRAL, nextPacket());

        // stick() never sends ACTION_UP, so the finger stays down and the stick holds its value
        // for the packet read at the end.
        stick(fly, R.id.rock01, 1, 0.5f);        // left stick full right: yaw, byte 2
        stick(fly, R.id.rock02, 0.5f, 1);        // right stick full back: byte 1
        clicks(fly, R.id.seekbar01, R.id.ic_add, 2);
        clicks(fly, R.id.seekbar02, R.id.ic_sub, 1);
        // The + button is looked up inside the third trim bar's own layout, because each bar has
        // its own ic_add.
        View add = fly.findViewById(R.id.seekbar03).findViewById(R.id.ic_add);
        int[] at = new int[2];
        // Window coordinates are needed because the touches go to the decor view, which routes
        // them by window position. The overlay covering the screen therefore takes the first
        // down/up pair, and only the second pair reaches the + one pixel inside its corner.
        add.getLocationInWindow(at);      // fingers on the screen, what lies on top takes them:
        for (int tap = 0; tap < 2; tap++) {  // the grey overlay first, then the trim's +
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                fly.getWindow().getDecorView().dispatchTouchEvent(event(action, at[0] + 1, at[1] + 1));
            }
        }
        // Sticks and trims set above, with no flag bits, all show up in this one packet.
        assertEquals("80 ff ff 80 20 01 22 01 00 57", nextPacket());

        assertTrue(LogicWiFi.getInstance().EnableSendData);
        // Stopping the link turns EnableSendData off, which is the flag the packet stream depends
        // on.
        LogicWiFi.getInstance().StopPlay();                  // the link drops: the stream stops
        idle();
        assertFalse(LogicWiFi.getInstance().EnableSendData);
    }

    @Test
    public void job30_buttonBitsAndPulses() throws Exception {
        FlyContryActivity fly = openFly();
        // Each button toggles the 0x80 bit in one trim byte (positions 5 and 7 become a0). A
        // second click clears it again, as the neutral packet after it shows.
        fly.findViewById(R.id.ic_flyspeed).performClick();
        fly.findViewById(R.id.ic_flynoheader).performClick();
        assertEquals("80 80 80 80 20 a0 20 a0 00 55", nextPacket());
        fly.findViewById(R.id.ic_flyspeed).performClick();
        fly.findViewById(R.id.ic_flynoheader).performClick();
        assertEquals(NEUTRAL, nextPacket());

        fly.findViewById(R.id.ic_takeon).performClick();        // take off: 0x40 in byte 7 for 1 s
        fly.findViewById(R.id.ic_flyajust).performClick();      // calibrate: 0x20 in byte 8
        // Both pulses are in the same packet: byte 7 goes from 20 to 60, and byte 8 gets 0x20.
        assertEquals("80 80 80 80 20 20 20 60 20 b5", nextPacket());
        // The take-off and calibrate bits are held for one looper second and then cleared by a
        // delayed post, so advancing the clock by 1000 ms must leave a neutral packet.
        later(1000);
        assertEquals(NEUTRAL, nextPacket());
        // The screen remembers that it took off, so the same button now sends the land bit rather
        // than take-off.
        fly.findViewById(R.id.ic_takeon).performClick();        // second press lands: 0x08 in byte 8
        assertEquals("80 80 80 80 20 20 20 20 08 5d", nextPacket());
        later(1000);
        fly.findViewById(R.id.ic_stop).performClick();          // emergency stop: 0x10 in byte 8
        assertEquals("80 80 80 80 20 20 20 20 10 65", nextPacket());
        later(1000);
        assertEquals(NEUTRAL, nextPacket());
        // Two presses inside a second post two clearing tasks; after one more second both have
        // run, and nothing is left set.
        fly.findViewById(R.id.ic_takeon).performClick();        // two presses inside a second:
        fly.findViewById(R.id.ic_takeon).performClick();        // each pulse ends on its own
        later(1000);
        assertEquals(NEUTRAL, nextPacket());
    }

    @Test
    public void job31_toolBarOverlayAndControlMode() throws Exception {
        FlyContryActivity fly = openFly();
        View overlay = fly.findViewById(R.id.iv_view);
        assertEquals(R.drawable.ic_takeon_g, imageRes(fly, R.id.ic_takeon));
        // The first touch anywhere removes the grey overlay, and the take-off icon switches from
        // its grey drawable to its normal one.
        fly.getWindow().getDecorView().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(R.drawable.ic_takeon_nor, imageRes(fly, R.id.ic_takeon));

        View tools = fly.findViewById(R.id.tools_layout);
        tap(fly.findViewById(R.id.touch_tools));
        // The tool panel slides in with an animation, so the looper clock is run 500 ms before the
        // translation is read.
        later(500);
        assertTrue(tools.getTranslationX() < 0);
        assertEquals(View.GONE, fly.findViewById(R.id.ic_flymore).getVisibility());
        fly.findViewById(R.id.ic_cheacktools_state).performClick();     // tools switch: second page
        assertEquals(View.VISIBLE, fly.findViewById(R.id.ic_sensor).getVisibility());
        assertEquals(View.GONE, fly.findViewById(R.id.ic_flyspeed).getVisibility());
        fly.findViewById(R.id.ic_cheacktools_state).performClick();
        assertEquals(View.GONE, fly.findViewById(R.id.ic_sensor).getVisibility());
        tap(fly.findViewById(R.id.touch_toolsclose));
        later(500);
        assertEquals(0f, tools.getTranslationX(), 0.01f);
        assertEquals(View.VISIBLE, fly.findViewById(R.id.ic_flymore).getVisibility());

        fly.findViewById(R.id.ic_flymore).performClick();               // more tools
        assertEquals(View.VISIBLE, fly.findViewById(R.id.ic_track).getVisibility());
        assertEquals(View.VISIBLE, fly.findViewById(R.id.ic_flynoheader).getVisibility());
        fly.findViewById(R.id.ic_flymore).performClick();
        assertEquals(View.INVISIBLE, fly.findViewById(R.id.ic_track).getVisibility());

        fly.findViewById(R.id.ic_contrmode).performClick();             // control mode: no packets
        assertEquals(View.INVISIBLE, fly.findViewById(R.id.layout_controseek).getVisibility());
        assertEquals(View.GONE, fly.findViewById(R.id.ic_stop).getVisibility());
        // A pause and resume while control mode is on must not restart the stream.
        opened.get(0).pause().resume();                                 // nor once it is back
        int sent = packets().size();
        Thread.sleep(200);
        // One extra packet is allowed, since it may already have been on its way when control mode
        // was checked.
        assertTrue(packets().size() <= sent + 1);
        fly.findViewById(R.id.ic_contrmode).performClick();
        assertEquals(View.VISIBLE, fly.findViewById(R.id.layout_controseek).getVisibility());
        // Leaving control mode restores the trim bars and restarts the stream from neutral.
        assertEquals(NEUTRAL, nextPacket());
    }

    @Test
    public void job32_gravitySensorMode() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before the screen is built, so the screen finds it when
        // it looks for one.
        shadowOf(sensors).addSensor(accelerometer);
        FlyContryActivity fly = openFly();
        fly.findViewById(R.id.ic_cheacktools_state).performClick();
        fly.findViewById(R.id.ic_sensor).performClick();                // sensor tips on the right stick
        View right = fly.findViewById(R.id.rock02);
        // In sensor mode, holding a finger on the right stick registers the sensor listener, and
        // the icon switches to its pressed drawable.
        right.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, right.getWidth() / 2f, right.getHeight() / 2f));
        assertTrue(shadowOf(sensors).getListeners().size() > 0);
        assertEquals(R.drawable.ic_gravity_pre, imageRes(fly, R.id.ic_sensor));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-3, 3, 9.8f}).build());
        // The tilt reading replaces the right stick's bytes 1 and 3 while the finger is down.
        assertEquals("80 3f 80 bf 20 20 20 20 00 d5", nextPacket());   // tilt forward and right

        // Lifting the finger unregisters every listener and returns the stick bytes to centre.
        right.dispatchTouchEvent(event(MotionEvent.ACTION_UP, right.getWidth() / 2f, right.getHeight() / 2f));
        assertEquals(0, shadowOf(sensors).getListeners().size());
        assertEquals(NEUTRAL, nextPacket());
    }

    @Test
    public void job33_trackMode() throws Exception {
        FlyContryActivity fly = openFly();
        fly.findViewById(R.id.ic_cheacktools_state).performClick();
        fly.findViewById(R.id.ic_track).performClick();
        idle();
        View track = fly.findViewById(R.id.mytrackview);
        assertEquals(View.VISIBLE, track.getVisibility());
        assertEquals(View.GONE, fly.findViewById(R.id.rock02).getVisibility());
        // At the slowest level one more sub leaves the level at 0; two adds then reach level 2,
        // the top.
        fly.findViewById(R.id.ic_trackspeedsub).performClick();
        assertEquals(0, ((ImageView) fly.findViewById(R.id.trackspeedbg)).getDrawable().getLevel());
        fly.findViewById(R.id.ic_trackspeedadd).performClick();
        fly.findViewById(R.id.ic_trackspeedadd).performClick();            // fastest: 3 s a width
        assertEquals(2, ((ImageView) fly.findViewById(R.id.trackspeedbg)).getDrawable().getLevel());

        // A path drawn from (100,200) through (130,160) to (160,120) has two legs of 50 px each,
        // (30,-40) and (30,-40).
        track.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));   // up and right
        track.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 160));
        track.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 120));
        track.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 160, 120));
        View ball = fly.findViewById(R.id.ic_trackball);
        // The looper is stepped one task at a time, up to 100, so the ball is caught on its first
        // leg and not run through to the end.
        for (int i = 0; i < 100 && ball.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.runMainLooperOneTask();                              // up to the first leg
        }
        assertEquals(View.VISIBLE, ball.getVisibility());
        // packetNow rather than nextPacket, so the idle() that nextPacket runs first does not move
        // the ball on before the packet is read.
        assertEquals("80 65 80 ca 20 20 20 20 00 04", packetNow());
        long start = SystemClock.uptimeMillis();      // the ball reaches the end: 2 legs of 50 px
        // The clock is run 100 ms at a time, for at most 4 s. At 320 px per 3 s, 100 px of path
        // takes about 0.94 s, so the ball must hide within 2 s.
        while (ball.getVisibility() == View.VISIBLE && SystemClock.uptimeMillis() - start < 4000) {
            later(100);                               // at 320 px in 3 s take about 1 s
        }
        assertTrue(SystemClock.uptimeMillis() - start < 2000);
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(NEUTRAL, nextPacket());

        fly.findViewById(R.id.ic_trackeyes).performClick();
        assertEquals(View.VISIBLE, fly.findViewById(R.id.iv_closeeyebg).getVisibility());
        // Back is handled in two steps: in track mode the first press only leaves the mode and
        // hides the eye view, and the second finishes the screen.
        fly.findViewById(R.id.ic_flyback).performClick();                    // back leaves track mode
        assertFalse(fly.isFinishing());
        assertEquals(View.GONE, track.getVisibility());
        assertEquals(View.GONE, fly.findViewById(R.id.iv_closeeyebg).getVisibility());
        fly.findViewById(R.id.ic_flyback).performClick();
        assertTrue(fly.isFinishing());
    }

    @Test
    public void job34_photoVideoFilesAndVr() throws Exception {
        FlyContryActivity fly = openFly();
        File photos = new File(FileManager.get_snapshot_path());
        File videos = new File(FileManager.get_record_path());
        // Counts taken before the shot, so files already in the folders don't matter.
        int photosBefore = list(photos, ".jpg").length;
        int videosBefore = list(videos, ".mp4").length;
        fly.findViewById(R.id.ic_takebtn).performClick();
        assertEquals(View.VISIBLE, fly.findViewById(R.id.iv_p).getVisibility());
        idle();
        assertEquals(photosBefore + 1, list(photos, ".jpg").length);
        assertEquals(1, list(drone, ".jpg").length);

        // Switches the capture button from photo to video; the first press starts recording, which
        // shows the timer and creates one .mp4 file.
        fly.findViewById(R.id.ic_takepv_state).performClick();               // video mode
        fly.findViewById(R.id.ic_takebtn).performClick();
        TextView time = fly.findViewById(R.id.tv_rectime);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(videosBefore + 1, list(videos, ".mp4").length);
        assertEquals(1, list(drone, ".mp4").length);
        fly.findViewById(R.id.ic_takebtn).performClick();
        assertEquals(View.GONE, time.getVisibility());
        // Stopping the recording hides the timer and adds a .mp4.jpg file next to the video.
        assertEquals(1, list(drone, ".mp4.jpg").length);

        fly.findViewById(R.id.ic_flyfolder).performClick();
        assertEquals(FilesActivity.class.getName(), shadowOf(fly).getNextStartedActivity().getComponent().getClassName());
        fly.findViewById(R.id.ic_flyvr).performClick();
        Intent vr = shadowOf(fly).getNextStartedActivity();
        assertEquals(FlyVRActivity.class.getName(), vr.getComponent().getClassName());
        // Opened from the joystick screen, the VR intent carries GPS as false or leaves it out;
        // the GPS screen sets it to true.
        assertFalse(vr.getBooleanExtra("GPS", false));
    }

    @Test
    public void job35_vrScreen() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.25.2"));
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi info with an address is set on the manager so the VR screen's once-a-second poll
        // has a connection to show.
        shadowOf(wm).setConnectionInfo(wifi);                               // full signal: level 5 of 6
        LogicWiFi.getInstance().StartPlay(0, 0);
        // Clears the joystick screen's static receiver, so this test starts as if that screen had
        // never been opened.
        setStatic(FlyContryActivity.class, "wifistatereceiver", null);      // joystick screen not opened yet
        FlyGPSActivity gps = open(Robolectric.buildActivity(FlyGPSActivity.class).setup());
        gps.findViewById(R.id.ic_vr).performClick();
        FlyVRActivity vr = open(startNext(gps, FlyVRActivity.class));
        assertEquals(View.VISIBLE, vr.findViewById(R.id.iv_gps).getVisibility());
        assertEquals(View.VISIBLE, vr.findViewById(R.id.ic_battery_right).getVisibility());
        assertEquals(4, wifiLevel(vr, R.id.wifistate));
        assertEquals(4, wifiLevel(vr, R.id.wifistate_right));
        // telemetry: 84 % and 15 satellites, then the first low-voltage level (icon level 6)
        for (int state : new int[]{0x01, 0x03}) {
            LogicWiFi.getInstance().Interface.CallbackParameters(reply(0xa6, 0x8b, 0, 0, 0, 0, 0, 0, 0x50, state, 0, 0xe0, 0x01));
            assertEquals(state == 0x01 ? 84 : 6, ((ImageView) vr.findViewById(R.id.ic_battery)).getDrawable().getLevel());
            assertEquals(state == 0x01 ? 84 : 6, ((ImageView) vr.findViewById(R.id.ic_battery_right)).getDrawable().getLevel());
        }
        assertEquals("15", ((TextView) vr.findViewById(R.id.tv_gpsnum)).getText().toString());
        assertEquals("15", ((TextView) vr.findViewById(R.id.tv_gpsnum_right)).getText().toString());
        vr.findViewById(R.id.ic_back_right).performClick();
        assertTrue(vr.isFinishing());

        FlyContryActivity fly = openFly();
        fly.findViewById(R.id.ic_flyvr).performClick();
        vr = open(startNext(fly, FlyVRActivity.class));
        // Opened from the joystick screen, the GPS icon, right satellite count and left battery
        // stay hidden.
        assertEquals(View.GONE, vr.findViewById(R.id.iv_gps).getVisibility());
        assertEquals(View.GONE, vr.findViewById(R.id.tv_gpsnum_right).getVisibility());
        assertEquals(View.GONE, vr.findViewById(R.id.ic_battery).getVisibility());
        LogicWiFi.lgFrameInFo info = new LogicWiFi.lgFrameInFo();
        info.Width = 4;
        info.Height = 2;
        // 12 bytes are handed over for a 4 x 2 frame, all set to one value. Both eye views must
        // draw it as opaque grey with that value in each channel, e.g. 0x40 gives 0xFF404040.
        for (int luma : new int[]{0x40, 0xC0}) {                            // a 4 x 2 grey frame
            byte[] frame = new byte[12];
            java.util.Arrays.fill(frame, (byte) luma);
            vr.CallbackStream(info, frame);
            int grey = 0xFF000000 | luma * 0x010101;
            assertEquals(grey, drawnPixel(vr.findViewById(R.id.lgview_left)));
            assertEquals(grey, drawnPixel(vr.findViewById(R.id.lgview_right)));
        }
        vr.findViewById(R.id.ic_back).performClick();
        assertTrue(vr.isFinishing());
        // The joystick screen gets a frame with null info; the test passes only if this call
        // returns without throwing.
        fly.CallbackStream(null, new byte[12]);                             // a frame with no info
    }

    /** The 10-byte packet: stick ends and the yaw dead band, trim ends, flags over trims, checksum. */
    @Test
    public void rule_controlPacketMapping() throws Exception {
        FlyContryActivity fly = openFly();
        stick(fly, R.id.rock01, 0.5f, 1);         // throttle down
        stick(fly, R.id.rock02, 0, 0.5f);         // roll full left
        // Throttle at the bottom gives byte 0 = 00, and roll full left gives byte 3 = 7f.
        assertEquals("00 80 80 7f 20 20 20 20 00 d4", nextPacket());
        stick(fly, R.id.rock01, 0, 0.5f);         // yaw full left, throttle middle
        stick(fly, R.id.rock02, 0.5f, 0);         // pitch full forward: the stick's 254 or 255 less 128
        String[] bytes = nextPacket().split(" ");
        // The pitch byte is checked against the stick's own reading, because a touch at the very
        // edge can read 254 or 255.
        int forward = (int) ((RockerView) fly.findViewById(R.id.rock02)).getYV();
        assertTrue(forward >= 254);
        assertEquals(forward - 128, Integer.parseInt(bytes[1], 16));
        assertEquals("7f", bytes[2]);
        // Touches 5 % either side of centre stay in the yaw dead band, so byte 2 stays 80 in both
        // packets below.
        stick(fly, R.id.rock01, 0.55f, 0.5f);     // a little yaw right: dead band
        stick(fly, R.id.rock02, 1, 0.5f);         // roll full right
        assertEquals("80 80 80 ff 20 20 20 20 00 d4", nextPacket());
        stick(fly, R.id.rock01, 0.45f, 0.5f);     // a little yaw left: dead band
        assertEquals("80 80 80 ff 20 20 20 20 00 d4", nextPacket());

        // 33 subs overrun the bottom by one to show the trim stops there. The same holds for 32
        // adds against the top of 31.
        clicks(fly, R.id.seekbar03, R.id.ic_sub, 33);   // stops at -32, sent clamped to 63
        clicks(fly, R.id.seekbar01, R.id.ic_sub, 31);
        clicks(fly, R.id.seekbar02, R.id.ic_add, 32);   // stops at 31
        assertEquals("80 80 80 ff 20 3f 1f 3f 00 95", nextPacket());
        fly.findViewById(R.id.ic_flyspeed).performClick();
        fly.findViewById(R.id.ic_flynoheader).performClick();
        fly.findViewById(R.id.ic_takeon).performClick();
        // With the trims at their ends, the flag bits still show in bytes 5 and 7 (3f becomes bf
        // and ff), and take-off adds 0x40 to byte 7.
        assertEquals("80 80 80 ff 20 bf 1f ff 00 55", nextPacket());
    }

    // ------------------------------------------------------------------ helpers

    /** The joystick screen over a link that is up, as MainActivity leaves it. */
    private FlyContryActivity openFly() {
        // The link is started first because the screen only sends packets while it is up.
        LogicWiFi.getInstance().StartPlay(0, 0);
        FlyContryActivity fly = open(Robolectric.buildActivity(FlyContryActivity.class).setup());
        idle();
        return fly;
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.get();
    }

    /** The last packet sent after at least two more timer ticks (the state read is current). */
    private static String nextPacket() throws InterruptedException {
        // Lets pending looper work, such as clicks and delayed posts, run first, so the packet
        // reflects it.
        idle();
        return packetNow();
    }

    /** The packet the timer sends next. */
    private static String packetNow() throws InterruptedException {
        // Two more packets are needed, not one: the first of them may already have been built from
        // the state before the test's last change.
        int before = packets().size();
        // Polls in real time, 20 ms at a time up to 100 times (about 2 s), because the packets do
        // not depend on the looper clock.
        for (int i = 0; i < 100; i++) {
            List<String> sent = packets();
            if (sent.size() >= before + 2) {
                return sent.get(sent.size() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no packets sent");
    }

    /** Puts a finger on the stick at a fraction of its width and height, and keeps it there. */
    private static void stick(Activity activity, int id, float fx, float fy) {
        View rocker = activity.findViewById(id);
        // Only ACTION_DOWN is sent; with no ACTION_UP the stick keeps this position.
        rocker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fx * rocker.getWidth(), fy * rocker.getHeight()));
    }

    /** Lets the main looper's clock run on by ms (delayed posts, animations). */
    private static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The Wi-Fi icon's level once the screen's one-second poll has run (waits up to 2 s). */
    private static int wifiLevel(Activity activity, int id) throws InterruptedException {
        ImageView icon = activity.findViewById(id);
        // Level 0 is read as not polled yet; up to 40 waits of 50 ms, each followed by idle() so
        // the poll's result can reach the icon.
        for (int i = 0; i < 40 && icon.getDrawable().getLevel() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        return icon.getDrawable().getLevel();
    }

    private static void clicks(Activity activity, int bar, int button, int times) {
        // Looked up inside the given bar, because every trim bar holds its own + and - with the
        // same ids.
        View view = activity.findViewById(bar).findViewById(button);
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    /** A touch in the middle of the view. */
    private static void tap(View view) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f));
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0; callers send
        // ACTION_UP as a separate event.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static int imageRes(Activity activity, int id) {
        // The Robolectric shadow reports which resource the drawable was created from, so icon
        // swaps can be compared as resource ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static File[] list(File dir, final String suffix) {
        // .mp4.jpg files also end in .jpg, so they are left out of every other suffix's count and
        // counted only when that suffix is asked for.
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix)
                && (suffix.equals(".mp4.jpg") || !name.endsWith(".mp4.jpg")));
        // listFiles returns null for a folder that does not exist yet, and this counts as zero
        // files.
        return files == null ? new File[0] : files;
    }

    /** The centre pixel of the picture the view draws (its onDraw's bitmap, as handed over). */
    private static int drawnPixel(View view) {
        final Bitmap[] drawn = new Bitmap[1];
        // Only the drawBitmap(Bitmap, Rect, Rect, Paint) overload is caught. A view that draws any
        // other way leaves drawn empty, and the assertNotNull below fails.
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0] = bitmap;
            }
        });
        assertNotNull(drawn[0]);
        // For a 4 x 2 bitmap the centre pixel is (2, 1).
        return drawn[0].getPixel(drawn[0].getWidth() / 2, drawn[0].getHeight() / 2);
    }
}
