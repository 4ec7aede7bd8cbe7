/*
 * Robolectric tests that drive MainActivity through its start-up, help overlay, bottom bar, header
 * buttons, flight-record storage, start button and connect popup, and also check TimeUtils'
 * formats and DataUtils' byte order. Most tests start the screen through startMain or startNoTips,
 * act with clicks, and then run idle before checking which fragment fills layout_container. Tests
 * share state that outlives one activity: the "isFirst" preference, the static flight bean and
 * stop time in MyApplication, and the SSID that wifiName makes the shadow WifiManager report.
 * Several checks pop started intents one at a time, so the order of starts matters.
 */
package com.pelrefen.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FlyContryActivity;
import com.pelrefen.activity.FlyGPSActivity;
import com.pelrefen.activity.MainActivity;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.fragment.FirstFragment;
import com.pelrefen.fragment.FoureFragment;
import com.pelrefen.fragment.SecondFragment;
import com.pelrefen.fragment.SettingFragment;
import com.pelrefen.fragment.ThirdFragment;
import com.pelrefen.mode.UserDataBean;
import com.pelrefen.utils.DBUtils;
import com.pelrefen.utils.DataUtils;
import com.pelrefen.utils.SPUtils;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;
import com.zenvevan.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** Jobs 1-8 of the main screen, home and page 2; TimeUtils' formats and DataUtils' byte order. */
public class MainScreenTest extends AppTest {

    @Test
    public void job01_startShowsHomeHeaderBarFoldersAndAsksPermissions() {
        String[] folders = {FileManager.get_snapshot_path(), FileManager.get_record_path(),
                FileManager.SDDOWNLOAD_DCIM_PATH, FileManager.SDDOWNLOAD_VIDEO_PATH};
        for (String folder : folders) {
            // The folders are deleted first, so the isDirectory checks further down show that
            // starting the screen is what creates them.
            new File(folder).delete();
        }
        MainActivity a = startMain();

        assertTrue(page(a) instanceof FirstFragment);
        assertTrue(a.findViewById(R.id.mian_logo).isShown());
        assertTrue(a.findViewById(R.id.mian_setting).isShown());
        assertFalse(a.findViewById(R.id.main_back).isShown());
        for (int item : new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4}) {
            assertTrue(a.findViewById(item).isShown());
        }
        for (String folder : folders) {
            assertTrue(folder, new File(folder).isDirectory());
        }
        // The requested permissions are compared as lists, so their order must also match: fine
        // location, then write storage, then read storage.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));

        // Made again over its saved state (rotation, process restore): the home page alone.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // Moving to page 3 before recreating means that ending up on FirstFragment shows the saved
        // page is not restored. A child count of 1 shows that no second fragment is stacked from
        // the saved state.
        again.get().findViewById(R.id.item3).performClick();
        idle();
        again.recreate();
        idle();
        assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.layout_container)).getChildCount());
        assertTrue(page(again.get()) instanceof FirstFragment);
    }

    @Test
    public void job02_firstRunHelpOverlayOkAndPass() {
        MainActivity a = startMain();
        View tips = a.findViewById(R.id.help_tipslayout);
        assertTrue(tips.isShown());
        // The first start has a fresh preference store, so the overlay shows. Tapping pass keeps
        // the home page, and the next start shows no overlay, so the answer is persisted.
        a.findViewById(R.id.help_tippass).performClick();
        idle();
        assertFalse(tips.isShown());
        assertTrue(page(a) instanceof FirstFragment);
        assertFalse(startMain().findViewById(R.id.help_tipslayout).isShown());

        // Setting "isFirst" to true brings the overlay back. Tapping OK then opens page 4, and its
        // icon is the only one at full alpha (1 against 0.5).
        SPUtils.put(RuntimeEnvironment.getApplication(), "isFirst", true);
        a = startMain();
        a.findViewById(R.id.help_tipok).performClick();
        idle();
        assertFalse(a.findViewById(R.id.help_tipslayout).isShown());
        assertTrue(page(a) instanceof FoureFragment);
        assertEquals(1f, a.findViewById(R.id.icon_layout4).getAlpha(), 0f);
        assertEquals(0.5f, a.findViewById(R.id.icon_layout1).getAlpha(), 0f);
        assertFalse(startMain().findViewById(R.id.help_tipslayout).isShown());
    }

    @Test
    public void job03_bottomBarSwitchesPagesAndHeader() {
        MainActivity a = startNoTips();
        a.findViewById(R.id.item2).performClick();
        idle();
        assertTrue(page(a) instanceof SecondFragment);
        assertTrue(a.findViewById(R.id.mian_logo).isShown());
        a.findViewById(R.id.item3).performClick();
        idle();
        assertTrue(page(a) instanceof ThirdFragment);
        assertTrue(a.findViewById(R.id.mian_setting).isShown());
        assertTrue(a.findViewById(R.id.main_delect).isShown());
        assertTrue(a.findViewById(R.id.main_download).isShown());
        a.findViewById(R.id.item4).performClick();
        idle();
        // Page 4 has its own header: the logo, delete and download buttons are hidden, and the
        // help title and back arrow are shown.
        assertTrue(page(a) instanceof FoureFragment);
        assertFalse(a.findViewById(R.id.mian_logo).isShown());
        assertFalse(a.findViewById(R.id.main_delect).isShown());
        assertFalse(a.findViewById(R.id.main_download).isShown());
        assertTrue(a.findViewById(R.id.help_tv).isShown());
        assertTrue(a.findViewById(R.id.main_back).isShown());
        a.findViewById(R.id.item1).performClick();
        idle();
        assertTrue(page(a) instanceof FirstFragment);
        assertTrue(a.findViewById(R.id.mian_logo).isShown());
        assertFalse(a.findViewById(R.id.help_tv).isShown());
        assertEquals(1f, a.findViewById(R.id.icon_layout1).getAlpha(), 0f);
        assertEquals(0.5f, a.findViewById(R.id.icon_layout4).getAlpha(), 0f);
    }

    @Test
    public void job04_settingsButtonAndBackArrow() {
        MainActivity a = startNoTips();
        a.findViewById(R.id.item3).performClick();
        idle();
        a.findViewById(R.id.mian_setting).performClick();
        idle();
        assertTrue(page(a) instanceof SettingFragment);
        assertTrue(a.findViewById(R.id.setting_tv).isShown());
        assertFalse(a.findViewById(R.id.mian_logo).isShown());
        // The back arrow returns to ThirdFragment, the page settings was opened from, not to the
        // home page. It also restores that page's header.
        a.findViewById(R.id.main_back).performClick();
        idle();
        assertTrue(page(a) instanceof ThirdFragment);
        assertFalse(a.findViewById(R.id.setting_tv).isShown());
        assertFalse(a.findViewById(R.id.main_back).isShown());
        assertTrue(a.findViewById(R.id.mian_logo).isShown());
        assertTrue(a.findViewById(R.id.mian_setting).isShown());
    }

    @Test
    public void job05_flightRecordStoredOnDisconnectOrLeaving() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        MainActivity a = main.get();
        DBUtils db = DBUtils.newInstances(a);
        pendingFlight("2026-12-03");
        // With a pending flight, this first frame followed by a disconnect must store nothing (0
        // rows).
        a.CallbackParameters(reply(0xA6, 0x8B, 0x10, 0, 0, 0, 0xBF));
        switchDroneOff();
        main.pause().resume(); // back in the app, it notices the drone is gone
        idle();
        assertEquals(0, db.queryAll().size());

        // The drone on again; a flight on the GPS screen, back, then telemetry with the GPS flag.
        assertTrue(drone.mkdir());
        main.pause().resume();
        // The GPS screen is paused before the main screen resumes, and only then stopped and
        // destroyed, which is the order a back press from it produces.
        ActivityController<FlyGPSActivity> gps = Robolectric.buildActivity(FlyGPSActivity.class).setup();
        gps.pause();
        main.resume();
        gps.stop().destroy();
        idle();
        // This frame goes through the Interface field of the LogicWiFi singleton, not a direct
        // call on the activity. After the next disconnect exactly one row exists, and the bean and
        // stop time are cleared.
        LogicWiFi.getInstance().Interface.CallbackParameters(reply(0xA6, 0x8B, 0x10, 0, 0, 0, 0x40));
        switchDroneOff();
        main.pause().resume();
        idle();
        assertEquals(1, db.queryAll().size());
        assertNull(MyApplication.getFlyDateBean());
        assertEquals(0, MyApplication.stopFlyTime);

        // A flight still pending when the activity is destroyed is stored as well. It becomes the
        // second row, so rows come back in insertion order.
        pendingFlight("2026-12-04");
        main.pause().stop().destroy();
        assertEquals(2, db.queryAll().size());
        assertEquals("2026-12-04", db.queryAll().get(1).getDate());
    }

    @Test
    public void job06_startButtonFollowsWifiName() throws Exception {
        // An SSID of this form lets the start button go straight to FlyGPSActivity after a delay,
        // without the popup.
        wifiName("FPV_WIFI_5a21c3");
        MainActivity a = startNoTips();
        View start = a.findViewById(R.id.ic_start);
        start.performClick();
        // The button stays disabled until the delayed jump has happened, so repeated taps cannot
        // queue a second start.
        assertFalse(start.isClickable());
        Intent next = null;
        // The loop polls for up to 300 × 10 ms = 3 s, running the main looper each time, until the
        // delayed start shows up.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            idle();
            next = Shadows.shadowOf(a).getNextStartedActivity();
        }
        assertEquals(FlyGPSActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((ImageView) a.findViewById(R.id.main_start)).getDrawable().getLevel() > 0);
        assertTrue(start.isClickable());
        assertFalse(a.findViewById(R.id.popupview).isShown());

        final Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Errors thrown on other threads are captured here. If switching pages crashes the home
        // page's pending timer, thrown[0] is set and the assertion after the finally block fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> thrown[0] = error);
        try {
            start.performClick();                            // another page before the jump:
            a.findViewById(R.id.item2).performClick();       // the home page's timer ends quietly
            // The loop waits 80 × 10 ms = 0.8 s so the timer would have fired by the end. No
            // started activity then shows the jump was cancelled.
            for (int i = 0; i < 80; i++) {
                Thread.sleep(10);
                idle();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(thrown[0]);
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());

        // Any other SSID shows the connect popup instead of starting an activity.
        wifiName("HomeNet");
        a.findViewById(R.id.item1).performClick();
        idle();
        a.findViewById(R.id.ic_start).performClick();
        idle();
        assertTrue(a.findViewById(R.id.popupview).isShown());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void job07_connectPopupConnectAndClose() {
        MainActivity a = startNoTips();
        View popup = a.findViewById(R.id.popupview);
        a.findViewById(R.id.ic_start).performClick();
        assertTrue(popup.isShown());
        // Connect hides the popup and opens the system Wi-Fi picker.
        a.findViewById(R.id.iv_connect).performClick();
        assertFalse(popup.isShown());
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK,
                Shadows.shadowOf(a).getNextStartedActivity().getAction());

        a.findViewById(R.id.ic_start).performClick();
        assertTrue(popup.isShown());
        // Closing the popup does not cancel the flight: it still starts FlyGPSActivity.
        a.findViewById(R.id.iv_connectdelect).performClick();
        assertFalse(popup.isShown());
        assertEquals(FlyGPSActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job08_pageTwoListAndFlyButton() {
        MainActivity a = startNoTips();
        a.findViewById(R.id.item2).performClick();
        idle();
        assertTrue(a.findViewById(R.id.listScrollView).isShown());
        assertTrue(a.findViewById(R.id.webFly).isShown());
        assertTrue(a.findViewById(R.id.more).isShown());
        // The fly button on page 2 opens FlyContryActivity.
        a.findViewById(R.id.fly).performClick();
        assertEquals(FlyContryActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeUtilsFormats() throws Exception {
        assertEquals("00:00", TimeUtils.formatTime(0));
        // The argument is in milliseconds, and partial seconds are dropped: 1999 ms gives "00:01",
        // and 65 000 ms is 1 min 5 s, giving "01:05". 3 599 000 ms gives "59:59", the largest
        // value checked.
        assertEquals("00:01", TimeUtils.formatTime(1999));
        assertEquals("01:05", TimeUtils.formatTime(65_000));
        assertEquals("10:00", TimeUtils.formatTime(600_000));
        assertEquals("59:59", TimeUtils.formatTime(3_599_000));

        long before = System.currentTimeMillis();
        String stamp = TimeUtils.getDateToString();
        long after = System.currentTimeMillis();
        // There are 17 digits because yyyy, MM, dd, HH, mm, ss and SSS give 4+2+2+2+2+2+3. Parsing
        // the stamp back with the same pattern and finding it between the two clock readings shows
        // it is the current local time to the millisecond.
        assertTrue(stamp, stamp.matches("\\d{17}"));
        long at = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(stamp).getTime();
        assertTrue(stamp, at >= before && at <= after);
    }

    @Test
    public void dataUtilsByteOrder() {
        // The order is little-endian, lowest byte first: 0x01020304 becomes 04 03 02 01.
        assertArrayEquals(new byte[]{0x04, 0x03, 0x02, 0x01}, DataUtils.int2byte(0x01020304));
        assertEquals(0x01020304, DataUtils.byte2int(new byte[]{0x04, 0x03, 0x02, 0x01}));
        // A high byte of 0x80 gives a negative int, and the 0xFF byte ends up only in bits 16–23
        // with no sign extension into the bytes above it.
        assertEquals(0x80FF7F01, DataUtils.byte2int(new byte[]{0x01, 0x7F, (byte) 0xFF, (byte) 0x80}));
        // The round trip must keep large positive, negative, -1 and zero values unchanged.
        for (int coordinate : new int[]{1139876543, -1224194000, -1, 0}) {
            assertEquals(coordinate, DataUtils.byte2int(DataUtils.int2byte(coordinate)));
        }
    }

    private static Fragment page(MainActivity a) {
        // Returns whatever fragment currently fills layout_container, the area the bottom bar and
        // header buttons swap.
        return a.getFragmentManager().findFragmentById(R.id.layout_container);
    }

    /**
     * Starts the main screen on a later run, when the help overlay was already answered, and
     * drops the permission request from the started activities.
     */
    private static MainActivity startNoTips() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "isFirst", false);
        MainActivity a = startMain();
        // Each call removes one started intent, so the empty loop ends once the queue is empty.
        // Later getNextStartedActivity checks then see only what the test itself started.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
        }
        return a;
    }

    /** The record FlyGPSActivity leaves behind when it is left: a bean and its stop time. */
    private static void pendingFlight(String date) {
        MyApplication.setFlyDateBean(new UserDataBean(date, "10:00", "22.5,114.1", 120f, 35f, 4.5f, "03:10"));
        // The stop time is set to the current time, and job05 expects it to be reset to 0 once the
        // record is stored.
        MyApplication.stopFlyTime = System.currentTimeMillis();
    }

    private static void wifiName(String ssid) {
        // This replaces the connection info that the application's WifiManager reports, so the
        // start button reads the given SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
    }
}
