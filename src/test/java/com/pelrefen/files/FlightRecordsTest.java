/*
 * Checks the flight-record list and the flight-limit settings screen under Robolectric. The first
 * test fills the records database through DBUtils, then ticks rows, selects all and deletes,
 * checking the counter, the tick drawables and queryAll after each confirmed deletion. The second
 * test moves the distance and height seek bars by touch drags and setProgress, and checks the lock
 * switch, the labels and the values saved through SPUtils. The saves are expected to be written
 * only after the link has been started.
 */
package com.pelrefen.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrefen.AppTest;
import com.pelrefen.R;
import com.pelrefen.activity.FlightDatasActivity;
import com.pelrefen.activity.FlyDatasSettingActivity;
import com.pelrefen.mode.UserDataBean;
import com.pelrefen.utils.DBUtils;
import com.pelrefen.utils.SPUtils;
import com.zenvevan.lgwifilib.LogicWiFi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * AppTest's reset clears DBUtils' static manager, so newInstances here opens a fresh database for
 * each test.
 */
public class FlightRecordsTest extends AppTest {

    @Test
    public void job40_recordsListSelectAndDelete() {
        // The rows appear in the order they were inserted: the second row is at position 1.
        DBUtils db = DBUtils.newInstances(RuntimeEnvironment.getApplication());
        db.insert(new UserDataBean("2026-05-01 10:00", "10:00", "22.5,114.1", 120f, 35f, 4.5f, "00:03:10"));
        db.insert(new UserDataBean("2026-05-02 11:00", "11:00", "22.6,114.2", 80f, 20f, 3f, "00:01:05"));
        db.insert(new UserDataBean("2026-05-03 12:00", "12:00", "22.7,114.3", 10f, 5f, 1f, "00:00:30"));
        FlightDatasActivity records = Robolectric.buildActivity(FlightDatasActivity.class).setup().get();
        idle();
        ListView list = (ListView) records.findViewById(R.id.listview);
        TextView counter = (TextView) records.findViewById(R.id.tv_selectecounts);
        assertEquals(3, list.getChildCount());
        assertEquals("2026-05-02 11:00", text(list.getChildAt(1), R.id.item_date));
        // The float 80f is shown with one decimal place and a metre suffix.
        assertEquals("80.0m", text(list.getChildAt(1), R.id.item_mileage));

        // Deleting with nothing ticked only shows a toast and opens no confirmation dialog.
        records.findViewById(R.id.iv_delecte).performClick();
        assertEquals("Select Picture", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Ticking row 1 sets the counter to 1 and the selecticon image; confirming then removes
        // just that row and resets the counter to 0.
        ImageView mark = (ImageView) list.getChildAt(1).findViewById(R.id.item_select);
        mark.performClick();
        idle();
        assertEquals("1", counter.getText().toString());
        assertEquals(R.drawable.selecticon, Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId());
        records.findViewById(R.id.iv_delecte).performClick();
        confirm();
        assertEquals(dates("2026-05-01 10:00", "2026-05-03 12:00"), dates(db.queryAll()));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("0", counter.getText().toString());

        // Select all ticks both remaining rows. Unticking row 0 drops the count to 1 and shows
        // circlew, and ticking it again before deleting empties both the database and the list.
        records.findViewById(R.id.iv_selecteall).performClick();
        assertEquals("2", counter.getText().toString());
        list.getChildAt(0).findViewById(R.id.item_select).performClick(); // untick one
        idle();
        assertEquals("1", counter.getText().toString());
        mark = (ImageView) list.getChildAt(0).findViewById(R.id.item_select);
        assertEquals(R.drawable.circlew, Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId());
        mark.performClick();
        records.findViewById(R.id.iv_delecte).performClick();
        confirm();
        assertTrue(db.queryAll().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void job41_distanceHeightLockAndSave() {
        // Each label shows the progress plus an offset: distance progress 10 shows 30 and 50 shows
        // 70 (offset 20), and height progress 15 shows 25.
        FlyDatasSettingActivity setting = Robolectric.buildActivity(FlyDatasSettingActivity.class).setup().get();
        idle();
        SeekBar distance = (SeekBar) setting.findViewById(R.id.seek01);
        SeekBar height = (SeekBar) setting.findViewById(R.id.seek02);
        View lock = setting.findViewById(R.id.sw);
        // locked by default: 30/30, and a drag does not move the bars
        assertEquals("30", text(setting, R.id.setting_juli));
        assertEquals("30", text(setting, R.id.setting_gaodu));
        // While the lock is on, which is the default, a full-width drag leaves the distance bar at
        // 10.
        drag(distance);
        assertEquals(10, distance.getProgress());

        // One click stores isChecked as false and frees the bars, so the same drag now moves the
        // bar past 10.
        lock.performClick();
        assertEquals(false, SPUtils.get(setting, "isChecked", true));
        drag(distance);
        assertTrue(distance.getProgress() > 10);
        distance.setProgress(50);
        height.setProgress(15);
        assertEquals("70", text(setting, R.id.setting_juli));
        assertEquals("25", text(setting, R.id.setting_gaodu));

        // Without a started link, saving leaves Flyjuli at 30 and shows no toast; after StartPlay
        // it saves 70 and 25 and confirms with a toast.
        setting.findViewById(R.id.ic_save).performClick();
        assertEquals(30, SPUtils.get(setting, "Flyjuli", 0));
        assertNull(ShadowToast.getTextOfLatestToast());
        LogicWiFi.getInstance().StartPlay(0, 0);
        setting.findViewById(R.id.ic_save).performClick();
        assertEquals(70, SPUtils.get(setting, "Flyjuli", 0));
        assertEquals(25, SPUtils.get(setting, "Flygaodu", 0));
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        // Locking again writes 30 back for both values and resets the distance label.
        lock.performClick();
        assertEquals(30, SPUtils.get(setting, "Flyjuli", 0));
        assertEquals(30, SPUtils.get(setting, "Flygaodu", 0));
        assertEquals("30", text(setting, R.id.setting_juli));
    }

    // ------------------------------------------------------------------ helpers

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks the view up from the decor view, so it searches the whole window.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A finger drag from the left end of the bar to its right end. */
    private static void drag(SeekBar bar) {
        // Sends down at x=2, then move and up at width-2, all at the bar's vertical middle and 50
        // ms apart, then idles so the listeners' posted work runs.
        long now = SystemClock.uptimeMillis();
        int y = bar.getHeight() / 2;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth() - 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() - 2, y, 0));
        idle();
    }

    private static void confirm() {
        // Same as FilesTest's confirm: press the positive button, then idle so the deletion
        // finishes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Puts the varargs into a list, so that it can be compared in order with the dates that
     * queryAll returns.
     */
    private static List<String> dates(String... dates) {
        List<String> list = new ArrayList<>();
        for (String date : dates) {
            list.add(date);
        }
        return list;
    }

    private static List<String> dates(List<UserDataBean> beans) {
        // Keeps only each bean's date, in queryAll's order.
        List<String> list = new ArrayList<>();
        for (UserDataBean bean : beans) {
            list.add(bean.getDate());
        }
        return list;
    }
}
