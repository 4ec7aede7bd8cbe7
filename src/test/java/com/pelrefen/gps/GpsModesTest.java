package com.pelrefen.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FilesActivity;
import com.pelrefen.activity.FlightDatasActivity;
import com.pelrefen.activity.FlyDatasSettingActivity;
import com.pelrefen.activity.FlyGPSActivity;
import com.pelrefen.activity.FlyVRActivity;
import com.zenvevan.lgwifilib.LogicWiFi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 24-26: the GPS screen's follow, surround and waypoint modes, and its buttons. */
public class GpsModesTest extends AppTest {
    /** The phone stands 2^-13 degrees (13.6 m) south of the aircraft at 48.0 N, 2.0 E. */
    private static final double PHONE_LAT = 48.0 - 1.0 / 8192;
    private static final int AIRCRAFT_LAT = 480000000, OVER_PHONE_LAT = 479998779;
    private static final String HEARTBEAT = "a5 01 0a 80 80 80 80 20 08 82 ";

    private ActivityController<FlyGPSActivity> screen;
    private FlyGPSActivity a;

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy(); // cancels the screen's packet timers
        }
    }

    @Test
    public void job24_followStartRulesAndStop() throws Exception {
        startGps();
        phoneFix();
        battery(true);
        click(R.id.ic_follow);
        assertTrue(visible(R.id.lowbatterytips));
        assertTrue(visible(R.id.gpstools_layout)); // low battery: the panel stays shut
        battery(false);
        click(R.id.ic_follow);
        assertFalse(visible(R.id.gpstools_layout));
        assertTrue(visible(R.id.follow_tips1));
        click(R.id.ic_flystart); // no aircraft fix yet
        assertFalse(visible(R.id.ic_flystop));
        aircraft(OVER_PHONE_LAT);
        click(R.id.ic_flystart); // under 10 m from the phone
        assertFalse(visible(R.id.ic_flystop));

        aircraft(AIRCRAFT_LAT);
        assertEquals("13", text(R.id.tv_followlenght));
        int mark = packets().size();
        click(R.id.ic_flystart);
        assertTrue(visible(R.id.ic_flystop));
        assertTrue(visible(R.id.ic_follow_tips2));
        assertTrue(await(mark, "a5 02 08 "));
        assertTrue(await(mark, HEARTBEAT + "10 20 00 91")); // heartbeat goes on, follow bit set

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.ic_flystop);
        assertTrue(visible(R.id.ic_flystart));
        assertTrue(visible(R.id.follow_tips1));
        assertEquals(0, quietAfterStop("a5 02"));
        assertTrue(await(mark, HEARTBEAT + "30 00 00 91")); // the stop bit

        click(R.id.ic_followback);
        assertTrue(visible(R.id.gpstools_layout));
        assertFalse(visible(R.id.follow_tips1));
    }

    @Test
    public void job24_surroundUntilAnswerHideAndShow() throws Exception {
        startGps();
        battery(false);
        aircraft(AIRCRAFT_LAT);
        click(R.id.ic_surround);
        assertTrue(visible(R.id.ic_surroundlayout));
        click(R.id.ic_flystart); // no phone fix yet
        assertFalse(visible(R.id.ic_flystop));

        phoneFix();
        int mark = packets().size();
        click(R.id.ic_flystart);
        assertFalse(visible(R.id.surroundswlayout));
        assertTrue(await(mark, "a5 03 0c "));
        assertEquals(0, quietAfterStop("a5 01")); // the heartbeat gives way to the surround stream

        click(R.id.ic_flyviewhide);
        assertFalse(visible(R.id.followlayout));
        assertTrue(visible(R.id.ic_flyicon));
        assertTrue(visible(R.id.ic_flyoff));
        click(R.id.ic_flyicon);
        assertTrue(visible(R.id.followlayout));
        assertTrue(visible(R.id.ic_flystop));

        mark = packets().size();
        a.CallbackParameters(reply(0xa6, 0x83, 0, 0x01)); // the drone has started circling
        idle();
        assertEquals(0, quietAfterStop("a5 03"));
        assertTrue(await(mark, HEARTBEAT + "10 40 00 f1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mark = packets().size();
        assertTrue(await(mark, HEARTBEAT + "10 00 00 b1"));

        click(R.id.ic_flyviewhide);
        click(R.id.ic_flyoff); // shows the panel and stops
        assertTrue(visible(R.id.followlayout));
        assertTrue(visible(R.id.ic_flystart));
        assertTrue(visible(R.id.surroundswlayout));
        assertTrue(await(mark, HEARTBEAT + "30 00 00 91"));
    }

    @Test
    public void job24_waypointNeedsMarkAndRunsUntilAnswer() throws Exception {
        startGps();
        phoneFix();
        battery(false);
        aircraft(AIRCRAFT_LAT);
        click(R.id.ic_assign);
        assertTrue(visible(R.id.assignlayout));
        click(R.id.ic_flystart); // no mark yet
        assertFalse(visible(R.id.ic_flystop));

        tapMap(0.5f, 0.5f);
        int mark = packets().size();
        click(R.id.ic_flystart);
        assertTrue(visible(R.id.ic_flystop));
        assertTrue(visible(R.id.assignlayoutips));
        assertFalse(visible(R.id.assignlayout));
        assertTrue(await(mark, "a5 04 0c "));
        assertEquals(0, quietAfterStop("a5 01"));

        mark = packets().size();
        a.CallbackParameters(reply(0xa6, 0x84, 0, 0x00)); // the drone has the waypoints
        idle();
        assertEquals(0, quietAfterStop("a5 04"));
        assertTrue(await(mark, HEARTBEAT + "10 80 00 31"));

        flightMode(4); // flying the waypoints, then back to normal flight
        assertTrue(visible(R.id.ic_flystop));
        flightMode(0);
        assertTrue(visible(R.id.ic_flystart));
        assertTrue(visible(R.id.assignlayout));
    }

    @Test
    public void job25_waypointTapInRangeAddsMarkOutOfRangeToasts() throws Exception {
        startGps();
        phoneFix();
        battery(false);
        aircraft(AIRCRAFT_LAT);
        click(R.id.ic_assign);
        tapMap(0.95f, 0.95f); // some 300 m from the aircraft
        assertEquals("超出控制范围(0-30)", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.assigncount));

        tapMap(0.5f, 0.5f); // over the phone, 13.6 m from the aircraft
        assertEquals("1", text(R.id.assigncount));
        assertEquals("13 m", text(R.id.assignjuli));
        aircraft(AIRCRAFT_LAT);
        assertEquals("13m", text(R.id.assigncourentjuli));

        click(R.id.ic_followback);
        assertEquals("0", text(R.id.assigncount));
    }

    @Test
    public void job26_buttonsOpenFilesVrRecordsAndSettings() {
        startGps();
        click(R.id.ic_flyfolder);
        assertStarted(FilesActivity.class);
        click(R.id.ic_vr);
        assertTrue(assertStarted(FlyVRActivity.class).getBooleanExtra("GPS", false));
        click(R.id.ic_flyjilu);
        assertStarted(FlightDatasActivity.class);
        click(R.id.ic_gpssetting);
        assertStarted(FlyDatasSettingActivity.class);
    }

    /** Each mode packet's layout, bits and XOR checksum (bytes 1..n-2). */
    @Test
    public void rules_followSurroundWaypointPackets() throws Exception {
        startGps();
        phoneFix();
        battery(false);
        aircraft(AIRCRAFT_LAT);

        // Follow: the phone's position, longitude then latitude, degrees x 1e7, low byte first.
        click(R.id.ic_follow);
        assertEquals("a5 02 08 00 2d 31 01 3b 33 9c 1c 9f", next("a5 02", R.id.ic_flystart));
        click(R.id.ic_flystop);
        click(R.id.ic_followback);

        // Surround: the aircraft's position, speed 5.0 m/s signed by direction, radius 0.3 m.
        click(R.id.ic_surround);
        assertEquals("a5 03 0c 00 2d 31 01 00 38 9c 1c 32 00 30 00 a8", next("a5 03", R.id.ic_flystart));
        assertEquals("a5 03 0c 00 2d 31 01 00 38 9c 1c ce 00 30 00 54", next("a5 03", R.id.sw_oran));
        click(R.id.ic_flystop);
        click(R.id.ic_followback);

        // Waypoint: point number 0, height 100 over bytes 11-13, speed 50 in byte 13, time 0.
        click(R.id.ic_assign);
        tapMap(0.5f, 0.5f);
        assertEquals("a5 04 0c 00 2d 31 01 3b 33 9c 1c 80 0c 64 00 75", next("a5 04", R.id.ic_flystart));
    }

    // ---------------------------------------------------------------- helpers

    /** The screen as the home start button opens it, with the drone connected. */
    private void startGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LogicWiFi.getInstance().StartPlay(0, 0);
        screen = Robolectric.buildActivity(FlyGPSActivity.class).setup();
        a = screen.get();
        idle();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The phone's GPS fix at PHONE_LAT, 2.0 E (outside China, so the map needs no offset). */
    private static void phoneFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(PHONE_LAT);
        fix.setLongitude(2.0);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        idle();
    }

    /** A 0x8B frame: battery 80 (or the first low-voltage state), 10 satellites, mode 0. */
    private void battery(boolean low) {
        a.CallbackParameters(reply(0xa6, 0x8b, 0, 0, 0, 0, 0, 0, 0x40, low ? 0x03 : 0x01, 0, 0x40, 0x01));
        idle();
    }

    private void flightMode(int mode) {
        a.CallbackParameters(reply(0xa6, 0x8b, 0, 0, 0, 0, 0, 0, 0x40, 0x01, mode, 0x40, 0x01));
        idle();
    }

    /** A 0x8C frame: the aircraft at 2.0 E and the given latitude x 1e7, height 0 m. */
    private void aircraft(int lat) {
        a.CallbackParameters(reply(0xa6, 0x8c, 0, 0x00, 0x2d, 0x31, 0x01,
                lat & 0xff, lat >> 8 & 0xff, lat >> 16 & 0xff, lat >>> 24, 0xe8, 0x03, 0, 0, 0));
        idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private boolean visible(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent assertStarted(Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A tap (down, up) at the given fraction of the map view's size. */
    private void tapMap(float fx, float fy) {
        View map = a.findViewById(R.id.mapView);
        float x = map.getWidth() * fx, y = map.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Waits up to 2 s for a packet starting with prefix sent after the first mark packets. */
    private static boolean await(int mark, String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<String> sent = packets();
            for (String p : sent.subList(Math.min(mark, sent.size()), sent.size())) {
                if (p.startsWith(prefix)) {
                    return true;
                }
            }
            Thread.sleep(20);
            idle();
        }
        return false;
    }

    /** Clicks the view, then returns the first packet with the prefix sent a tick later. */
    private String next(String prefix, int id) throws InterruptedException {
        click(id);
        Thread.sleep(150);
        int mark = packets().size();
        assertTrue(await(mark, prefix));
        for (String p : packets().subList(mark, packets().size())) {
            if (p.startsWith(prefix)) {
                return p;
            }
        }
        return null;
    }

    /** After a 250 ms grace, the number of packets with the prefix sent in the next 450 ms. */
    private static int quietAfterStop(String prefix) throws InterruptedException {
        Thread.sleep(250);
        int mark = packets().size();
        Thread.sleep(450);
        int n = 0;
        List<String> sent = packets();
        for (String p : sent.subList(mark, sent.size())) {
            n += p.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }
}
