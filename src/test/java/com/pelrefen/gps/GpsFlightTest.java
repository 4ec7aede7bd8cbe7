/*
 * Drives the GPS flight screen in Robolectric against the LogicWiFi singleton, which feeds the
 * screen frames, parameter replies and connect state. open() grants location, can start play on
 * the link, builds the screen and registers its controller in OPENED. closeScreens then tears each
 * registered screen down after every test, clears the link's Interface and stops play. The app
 * sends from its own timer threads, so sent packets and timed texts are checked through until(),
 * which polls for up to 2 s while idling the main looper. count() and waitFor() match sent packets
 * by their hex prefix, and map state is read from the controller's saved instance state.
 */
package com.pelrefen.gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FlyGPSActivity;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.utils.DBUtils;
import com.pelrefen.utils.MapFixUtil;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The GPS flight screen's jobs 17-23, 27 and 28, walked as a user with the stand-in drone. */
public class GpsFlightTest extends AppTest {

    /**
     * Compared as a prefix of sent packets; job23's return-home packet shares its first eleven
     * bytes and differs in the twelfth and the last.
     */
    private static final String HEARTBEAT = "a5 01 0a 80 80 80 80 20 08 82 10 00 00 b1";

    @Test
    public void job17_liveVideoFramesAreDrawn() throws Exception {
        // open(true) starts play on the link before the screen is built.
        FlyGPSActivity a = open(true).get();
        View video = a.findViewById(R.id.glview01);
        // Before any frame arrives, the video view shows the flybg background.
        assertEquals(R.drawable.flybg, shadowOf(video.getBackground()).getCreatedFromResId());

        LogicWiFi.lgFrameInFo info = new LogicWiFi.lgFrameInFo();
        info.Width = 8;
        info.Height = 6;
        // One 8×6 frame is fed straight into the app's stream callback; afterwards the background
        // is a transparent ColorDrawable (color 0).
        link().Interface.CallbackStream(info, new byte[72]);
        assertEquals(0, ((ColorDrawable) video.getBackground()).getColor());
        a.findViewById(R.id.ic_takebtn).performClick(); // a photo keeps the frame shown
        // The photo saved in the drone folder decodes to width 8, the width of the frame just fed.
        assertEquals(8, BitmapFactory.decodeFile(drone.listFiles()[0].getPath()).getWidth());
    }

    @Test
    public void job18_photoGoesToSnapshotFolderAndCardWithSound() throws Exception {
        FlyGPSActivity a = open(true).get();
        File folder = new File(FileManager.get_snapshot_path());
        // The snapshot folder may be missing or may hold earlier files, so the count before the
        // shot is the baseline.
        int before = folder.exists() ? folder.list().length : 0;
        a.findViewById(R.id.ic_takebtn).performClick();
        assertEquals(before + 1, folder.list().length);
        assertTrue(drone.list()[0].endsWith(".jpg"));
        // The shutter sound is checked on the app's SoundPool, read by reflection.
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.photo));
    }

    @Test
    public void job19_videoModeRecordsWithRunningTimeAndStops() throws Exception {
        ActivityController<FlyGPSActivity> c = open(true);
        FlyGPSActivity a = c.get();
        TextView time = a.findViewById(R.id.tv_rectime);
        View mode = a.findViewById(R.id.ic_takepv_state);
        // The mode button switches to video, so the shutter starts recording: RecordState becomes
        // 1, the timer label shows and the start sound plays.
        mode.performClick();
        a.findViewById(R.id.ic_takebtn).performClick();
        assertEquals(1, link().RecordState());
        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.video_start));
        // The label follows real time, so this waits up to 2 s for it to reach one second.
        until(() -> time.getText().toString().equals("00:01"));

        mode.performClick(); // back to photo mode
        assertEquals(0, link().RecordState());
        assertEquals(View.GONE, time.getVisibility());
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.video_stop));
        assertEquals(2, drone.list().length); // the card video and its thumbnail

        mode.performClick();
        a.findViewById(R.id.ic_takebtn).performClick();
        assertEquals(1, link().RecordState());
        // Pausing the screen on its own also stops a running recording.
        c.pause();
        assertEquals(0, link().RecordState());
    }

    @Test
    public void job20_heartbeatEvery40msAndSettingsUntilTheDroneAnswers() throws Exception {
        // The home start button on the drone's network opens the screen, the link already up.
        wifi("FPV_WIFI_5a21c3");
        MainActivity home = startMain();
        home.findViewById(R.id.ic_start).performClick();
        until(() -> { // past the permission request
            Intent next = shadowOf(home).peekNextStartedActivity();
            // Intents without a component are popped and dropped; the loop ends once the next
            // started intent names an activity, or fails after 2 s.
            return next != null && (next.getComponent() != null || shadowOf(home).getNextStartedActivity() == null);
        });
        // Registered in OPENED so closeScreens stops this screen's timers too.
        OPENED.add(startNext(home, FlyGPSActivity.class));
        // Before the drone answers, heartbeats and settings packets both go out.
        waitFor(10, HEARTBEAT);
        waitFor(2, "a5 0a 0f");
        // The drone's reply comes in through the parameter callback; after a 150 ms settle, the
        // settings count must stay flat over 400 ms while heartbeats every 40 ms add about 10, of
        // which at least 5 are required to allow for timer jitter.
        link().Interface.CallbackParameters(reply(0xa6, 0x8a));
        Thread.sleep(150);
        int settings = count("a5 0a 0f");
        int heartbeats = count(HEARTBEAT);
        Thread.sleep(400);
        assertEquals(settings, count("a5 0a 0f"));
        assertTrue(count(HEARTBEAT) >= heartbeats + 5);
    }

    @Test
    public void job21_telemetrySetsIndicatorsTextsAndTheDroneMarker() throws Exception {
        ActivityController<FlyGPSActivity> c = open(true);
        FlyGPSActivity a = c.get();
        // The phone's fix comes first, because the follow distance below is measured from it.
        phoneAt(48.0, 2.0);
        // One reply sets the battery level to 84 and tv_gpsnum to "15", and keeps the low-battery
        // tip hidden.
        link().Interface.CallbackParameters(reply(0xa6, 0x8b, 0, 0, 0, 0, 0, 0, 0x50, 0x01, 0, 0xe0, 0x01));
        assertEquals(84, ((ImageView) a.findViewById(R.id.ic_battery)).getDrawable().getLevel());
        assertEquals("15", text(a, R.id.tv_gpsnum));
        assertEquals(View.GONE, a.findViewById(R.id.lowbatterytips).getVisibility());

        // The drone 30 map pixels east of the phone (zoom 16), 25.0 m up, 160.4 m away, 3.5 and
        // -1.0 m/s.
        int lon = 20000000 + (int) Math.round(30 * 360e7 / (256 << 16));
        // The longitude goes into the packet as four bytes, lowest first.
        link().Interface.CallbackParameters(reply(0xa6, 0x8c, 0, lon & 0xff, lon >> 8 & 0xff,
                lon >> 16 & 0xff, lon >>> 24, 0x00, 0x38, 0x9c, 0x1c, 0xe2, 0x44, 100, 35 << 1, 0xf6));
        assertEquals("25.0m", text(a, R.id.tv_height));
        assertEquals("160.4m", text(a, R.id.tv_julitop));
        assertEquals("3.5m/s", text(a, R.id.tv_speedH));
        assertEquals("-1.0m/s", text(a, R.id.tv_speedV));
        assertEquals("48.0", text(a, R.id.tv_latitude));
        assertEquals("47", text(a, R.id.tv_followlenght)); // metres from the phone

        // Tapping the drone's marker centres the map on it.
        View map = a.findViewById(R.id.mapView);
        // A tap 30 px right of the centre and 3 px up hits the drone's marker, and the camera then
        // moves to the drone's longitude.
        tap(map, map.getWidth() / 2f + 30, map.getHeight() / 2f - 3);
        assertEquals(lon / 1E7, camera(c)[1], 1e-6);
    }

    @Test
    public void job22_mapPhoneLocationZoomSwapAndRadar() throws Exception {
        ActivityController<FlyGPSActivity> c = open(true);
        FlyGPSActivity a = c.get();
        phoneAt(22.54, 114.06);
        // The camera starts on the phone's position converted by MapFixUtil.wgs84_to_Gcj02, at
        // zoom 16.
        LatLng shown = MapFixUtil.wgs84_to_Gcj02(new LatLng(22.54, 114.06));
        assertArrayEquals(new double[]{shown.latitude, shown.longitude, 16}, camera(c), 1e-9);
        // Two zoom_up clicks end at zoom 17.
        a.findViewById(R.id.zoom_up).performClick();
        a.findViewById(R.id.zoom_up).performClick();
        assertEquals(17.0, camera(c)[2], 0);

        View map = a.findViewById(R.id.mapView);
        ViewGroup.LayoutParams small = map.getLayoutParams();
        // changeView swaps the two views' sizes: the video view takes the map's small layout
        // params and the map fills the width; a second click puts them back.
        a.findViewById(R.id.changeView).performClick();
        assertEquals(small, a.findViewById(R.id.glview01).getLayoutParams());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, map.getLayoutParams().width);
        a.findViewById(R.id.changeView).performClick();
        assertEquals(small, map.getLayoutParams());

        View radar = a.findViewById(R.id.radarlayout);
        // The radar replaces the map, and tapping the radar brings the map back.
        a.findViewById(R.id.leida).performClick();
        assertEquals(View.VISIBLE, radar.getVisibility());
        assertEquals(View.GONE, map.getVisibility());
        radar.performClick();
        assertEquals(View.GONE, radar.getVisibility());
        assertEquals(View.VISIBLE, map.getVisibility());
    }

    @Test
    public void job23_returnHomePulsesInThePacketAndBlinksTheIcon() throws Exception {
        FlyGPSActivity a = open(true).get();
        ImageView home = a.findViewById(R.id.ic_flyreturn);
        // The click blinks the icon to its pressed image and back, while the return-home packet
        // goes out at least 3 times.
        home.performClick();
        until(() -> shadowOf(home.getDrawable()).getCreatedFromResId() == R.drawable.ic_return_pre);
        waitFor(3, "a5 01 0a 80 80 80 80 20 08 82 10 08 00 b9");
        until(() -> shadowOf(home.getDrawable()).getCreatedFromResId() == R.drawable.ic_return_nor);

        // A second of main-looper time ends the pulse; packets sent in the next 100 ms must be
        // heartbeats again, with no return-home packet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pulse ends
        int n = packets().size();
        Thread.sleep(100);
        List<String> sent = packets().subList(n, packets().size());
        assertTrue(sent.contains(HEARTBEAT));
        assertFalse(sent.toString().contains("10 08 00 b9"));
    }

    @Test
    public void job27_connectStartsIconHeartbeatClockAndDisconnectSavesAndStops() throws Exception {
        // Opened without a link: no packet is sent within 100 ms and no flight clock is started.
        FlyGPSActivity a = open(false).get();
        Thread.sleep(100);
        assertTrue(packets().isEmpty());
        assertEquals(0, MyApplication.startFlyTime);

        // Play started after the screen is up starts the heartbeat and sets
        // MyApplication.startFlyTime.
        link().StartPlay(0, 0);
        idle();
        waitFor(3, HEARTBEAT);
        assertNotEquals(0, MyApplication.startFlyTime);
        wifi("FPV_WIFI_5a21c3");
        // With the drone network at -50 dBm, the RSSI broadcast sets the wifistate icon to level
        // 4.
        a.sendBroadcast(new Intent("android.net.wifi.RSSI_CHANGED"));
        idle();
        ImageView icon = a.findViewById(R.id.wifistate);
        assertEquals(4, icon.getDrawable().getLevel());
        a.findViewById(R.id.ic_takepv_state).performClick();
        a.findViewById(R.id.ic_takebtn).performClick();
        assertEquals(1, link().RecordState());

        switchDroneOff(); // the heartbeat's next packet finds it gone
        // The disconnect saves one flight record in the database, resets the clock, stops
        // recording and drops the icon to level 0.
        until(() -> DBUtils.newInstances(a).queryAll().size() == 1);
        int sent = count(HEARTBEAT);
        assertEquals(0, MyApplication.startFlyTime);
        assertEquals(0, link().RecordState());
        assertEquals(0, icon.getDrawable().getLevel());
        // With the link back up unannounced, a stopped heartbeat sends nothing.
        link().Interface = null;
        // The drone folder is gone after switchDroneOff, so recreating it must succeed.
        assertTrue(drone.mkdir());
        link().StartPlay(0, 0);
        idle();
        // With no Interface attached, the restart does not reach the screen, so no heartbeat
        // follows within 200 ms.
        Thread.sleep(200);
        assertEquals(sent, count(HEARTBEAT));
    }

    @Test
    public void job28_compassIconTurnsWithTheHeading() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added before the screen opens, so the screen can register for
        // it.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        FlyGPSActivity a = open(true).get();
        View compass = a.findViewById(R.id.ic_compsensor);

        // The icon turns from its last angle to minus the heading.
        for (float heading : new float[]{90, 180}) {
            // Headings 90 and then 180 are sent, so the last animation runs from -90° to -180°.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(orientation).setValues(new float[]{heading, 0, 0}).build());
        }
        assertEquals(-90, angle(compass, 0), 0.01);
        // At 1000 ms it has reached 180°; the sign is not checked because atan2 can give either
        // +180 or -180 there.
        assertEquals(180, Math.abs(angle(compass, 1000)), 0.01);
    }

    /** The screens opened, closed after each test so that their timers stop sending. */
    static final List<ActivityController<FlyGPSActivity>> OPENED = new ArrayList<>();

    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Each screen is paused, stopped and destroyed in that order, then the list is emptied so the
     * next test starts with no screens.
     */
    static void closeAll() {
        for (ActivityController<FlyGPSActivity> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
        link().Interface = null;
        link().StopPlay(); // silences any timer left sending
    }

    /** Opens the GPS screen as the home start button does, with the drone linked or not. */
    static ActivityController<FlyGPSActivity> open(boolean linked) {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider are set before the screen is built, so
        // its start-up finds both.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (linked) {
            // When linked, play starts before setup, so the screen starts with the link already
            // up.
            link().StartPlay(0, 0);
        }
        ActivityController<FlyGPSActivity> c = Robolectric.buildActivity(FlyGPSActivity.class).setup();
        // Registered before returning, so closeScreens ends its timers even if the test fails.
        OPENED.add(c);
        idle();
        return c;
    }

    /** The phone's Wi-Fi: its name, a strong signal and an address. */
    private static void wifi(String name) throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(name);
        shadowOf(wifi).setRssi(-50);
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.25.3"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
    }

    static LogicWiFi link() {
        return LogicWiFi.getInstance();
    }

    static void phoneAt(double lat, double lon) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setTime(System.currentTimeMillis());
        // Setting both the wall-clock time and elapsed realtime makes the fix complete and
        // current.
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        idle();
    }

    /** The map camera {latitude, longitude, zoom}, as the map keeps it in the saved state. */
    private static double[] camera(ActivityController<FlyGPSActivity> c) {
        Bundle state = new Bundle();
        // The controller's saveInstanceState fills the bundle, and the map writes its camera under
        // MapViewBundleKey.
        c.saveInstanceState(state);
        return state.getBundle("MapViewBundleKey").getDoubleArray("camera");
    }

    static void waitFor(int n, String prefix) throws InterruptedException {
        until(() -> count(prefix) >= n);
    }

    /** Waits up to 2 s for the app's timer threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 20 ms make the 2 s, and the main looper is idled each round so work posted
        // from timer threads runs; the final check fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static int count(String prefix) {
        // Counts the sent packets, as hex strings, that start with the prefix.
        return (int) packets().stream().filter(p -> p.startsWith(prefix)).count();
    }

    static String text(FlyGPSActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SoundPool soundPool() throws Exception {
        // soundPool is a private static field, so it is read by reflection with a null instance.
        Field pool = MyApplication.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(null);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, then an idle so the click's effect is
        // applied.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The view's animated rotation in degrees, time ms after the animation starts. */
    private static double angle(View v, long time) {
        Animation animation = v.getAnimation();
        // A 40×40 size for both view and parent resolves relative pivots, and start time 0 makes
        // time the offset from the animation's start.
        animation.initialize(40, 40, 40, 40);
        animation.setStartTime(0);
        Transformation t = new Transformation();
        animation.getTransformation(time, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // atan2 of the matrix's sine term (MSKEW_Y) and cosine term (MSCALE_X) gives the rotation
        // angle.
        return Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
    }
}
