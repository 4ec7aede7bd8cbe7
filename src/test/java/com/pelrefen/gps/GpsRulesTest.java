package com.pelrefen.gps;

import static com.pelrefen.gps.GpsFlightTest.count;
import static com.pelrefen.gps.GpsFlightTest.link;
import static com.pelrefen.gps.GpsFlightTest.open;
import static com.pelrefen.gps.GpsFlightTest.text;
import static com.pelrefen.gps.GpsFlightTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FlyGPSActivity;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.mode.UserDataBean;
import com.pelrefen.utils.DBUtils;
import com.pelrefen.utils.MapFixUtil;
import com.pelrefen.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the GPS flight screen rests on: its packets, telemetry, flight record and map fix. */
public class GpsRulesTest extends AppTest {

    @After
    public void closeScreens() {
        GpsFlightTest.closeAll();
    }

    @Test
    public void heartbeatAndSettingsPacketLayoutBitsAndChecksum() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "Flygaodu", 300);
        SPUtils.put(RuntimeEnvironment.getApplication(), "Flyjuli", 500);
        open(true);
        waitFor(3, "a5 0a 0f");
        // Bit 0x10 of byte 10 always set; the last byte is the XOR of all but the first.
        assertTrue(packets().contains("a5 01 0a 80 80 80 80 20 08 82 10 00 00 b1"));
        // Height 300: 0x2c and 1 in byte 16 bits 0..1; distance 500: its low 6 bits in byte 16
        // bits 2..7 (0xd0), the next 6 in byte 17.
        assertTrue(packets().contains("a5 0a 0f 00 00 00 00 00 00 00 00 00 00 00 00 2c d1 07 ff"));

        // The settings packet stops after the 11th reply that is not 0x8a.
        for (int i = 0; i < 10; i++) {
            link().Interface.CallbackParameters(reply(0xa6, 0x8b, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        }
        int sent = count("a5 0a 0f");
        waitFor(sent + 2, "a5 0a 0f");
        link().Interface.CallbackParameters(reply(0xa6, 0x8b, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        Thread.sleep(50);
        sent = count("a5 0a 0f");
        Thread.sleep(300);
        assertEquals(sent, count("a5 0a 0f"));
    }

    @Test
    public void telemetryClampsLowVoltageHeightDistanceSpeedsAndNoFix() throws Exception {
        FlyGPSActivity a = open(true).get();
        GpsFlightTest.phoneAt(48.0, 2.0);
        ImageView battery = a.findViewById(R.id.ic_battery);
        View warning = a.findViewById(R.id.lowbatterytips);
        // Battery 127 is clamped to 100; 31 satellites.
        frame8b(a, 0xfc, 0x01, 0xe0, 0x03);
        assertEquals(100, battery.getDrawable().getLevel());
        assertEquals("31", text(a, R.id.tv_gpsnum));
        assertEquals(View.GONE, warning.getVisibility());
        // Low-voltage states 1 and 2 (bits 1..2 of byte 9) force levels 6 and 1 and the warning.
        frame8b(a, 0x50, 0x03, 0, 0);
        assertEquals(6, battery.getDrawable().getLevel());
        assertEquals(View.VISIBLE, warning.getVisibility());
        frame8b(a, 0x50, 0x05, 0, 0);
        assertEquals(1, battery.getDrawable().getLevel());
        frame8b(a, 0x50, 0x07, 0, 0);
        assertEquals(84, battery.getDrawable().getLevel());
        assertEquals(View.GONE, warning.getVisibility());

        // Longitude 0 with latitude 48.0 is no fix; height raw 900 is -10.0 m; distance 0x1fff is
        // 819.1 m; speeds 0x7f and 0x80 are 12.7 and -12.8 m/s.
        String gap = text(a, R.id.tv_followlenght);
        a.CallbackParameters(reply(0xa6, 0x8c, 0, 0, 0, 0, 0, 0x00, 0x38, 0x9c, 0x1c, 0x84, 0xf3, 0xff, 0xff, 0x80));
        assertEquals("-10.0m", text(a, R.id.tv_height));
        assertEquals("819.1m", text(a, R.id.tv_julitop));
        assertEquals("12.7m/s", text(a, R.id.tv_speedH));
        assertEquals("-12.8m/s", text(a, R.id.tv_speedV));
        assertEquals("0.0", text(a, R.id.tv_longitude));
        assertEquals(gap, text(a, R.id.tv_followlenght));
    }

    @Test
    public void flightRecordMergeKeepsMaximaAndDuration() throws Exception {
        FlyGPSActivity a = open(true).get();
        MyApplication.setFlyDateBean(new UserDataBean("d", "t", "Paris", 10f, 50f, 9f, "00:10"));
        MyApplication.startFlyTime = System.currentTimeMillis() - 65_000;
        // 25.0 m up, 160.4 m away, 3.0 m/s across and 2.0 m/s up; then 5.0 m, 1.6 m, 1.0 m/s, 1.0 m/s.
        a.CallbackParameters(reply(0xa6, 0x8c, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xe2, 0x44, 100, 60, 20));
        a.CallbackParameters(reply(0xa6, 0x8c, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x1a, 0x04, 1, 20, 10));
        link().StopPlay();
        idle();
        List<UserDataBean> rows = DBUtils.newInstances(a).queryAll();
        assertEquals(1, rows.size());
        UserDataBean merged = rows.get(0);
        assertEquals("Paris", merged.getLocation());
        assertEquals(50f, merged.getAltitude(), 0);
        assertEquals(160.4f, merged.getMileage(), 0.001);
        assertEquals(9f, merged.getSpeed(), 0);
        assertTrue(merged.getDuration(), merged.getDuration().matches("01:0[56]"));

        // Next flight: a new record with the screen's maxima.
        link().StartPlay(0, 0);
        idle();
        link().StopPlay();
        idle();
        UserDataBean fresh = DBUtils.newInstances(a).queryAll().get(1);
        assertEquals(25f, fresh.getAltitude(), 0.001);
        assertEquals(160.4f, fresh.getMileage(), 0.001);
        assertEquals(3f, fresh.getSpeed(), 0.001);
        assertEquals("00:00", fresh.getDuration());
    }

    @Test
    public void mapFixRoundTripOffsetInChinaOnlyAndDistance() {
        LatLng shenzhen = new LatLng(22.54, 114.06);
        LatLng shown = MapFixUtil.wgs84_to_Gcj02(shenzhen);
        float offset = MapFixUtil.calculateLineDistance(shenzhen, shown);
        assertTrue("offset " + offset, offset > 100 && offset < 1000);
        LatLng back = MapFixUtil.gcj_to_wgs84(shown.latitude, shown.longitude);
        assertEquals(22.54, back.latitude, 1e-8);
        assertEquals(114.06, back.longitude, 1e-8);

        LatLng paris = new LatLng(48.85, 2.35);
        assertEquals(48.85, MapFixUtil.wgs84_to_Gcj02(paris).latitude, 0);
        assertEquals(2.35, MapFixUtil.gcj_to_wgs84(48.85, 2.35).longitude, 0);

        // One degree of a great circle on the mean earth.
        assertEquals(111195.08, MapFixUtil.calculateLineDistance(new LatLng(0, 0), new LatLng(1, 0)), 0.5);
        assertEquals(0, MapFixUtil.calculateLineDistance(shenzhen, null), 0);
    }

    /** A 0x8b frame with bytes 8, 9, 11 and 12 (battery, low-voltage state, satellites). */
    private static void frame8b(FlyGPSActivity a, int b8, int b9, int b11, int b12) {
        a.CallbackParameters(reply(0xa6, 0x8b, 0, 0, 0, 0, 0, 0, b8, b9, 0, b11, b12));
    }
}
