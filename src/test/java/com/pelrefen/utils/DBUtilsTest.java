/*
 * Checks, with Robolectric's application context, that DBUtils returns inserted rows with their
 * fields, that find and delete match rows by date, and that a SqliteDBHelper's table carries its
 * own name after another helper is built.
 */
package com.pelrefen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrefen.AppTest;
import com.pelrefen.mode.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class DBUtilsTest extends AppTest {

    @Test
    public void insertQueryAndDeleteByDate() {
        DBUtils db = DBUtils.newInstances(RuntimeEnvironment.getApplication());
        db.insert(new UserDataBean("2026-12-01 10:00", "10:00", "22.5,114.1", 120f, 35f, 4.5f, "00:03:10"));
        db.insert(new UserDataBean("2026-12-02 11:00", "11:00", "22.6,114.2", 80f, 20f, 3f, "00:01:05"));
        // Same date as the row above but another time, so deleting by that date must remove both
        // and leave one of three rows.
        db.insert(new UserDataBean("2026-12-02 11:00", "11:30", "22.6,114.2", 10f, 5f, 1f, "00:00:30"));

        ArrayList<UserDataBean> all = db.queryAll();
        assertEquals(3, all.size());
        // The test expects queryAll to list rows in insertion order.
        UserDataBean first = all.get(0);
        assertEquals("22.5,114.1", first.getLocation());
        assertEquals(120f, first.getMileage(), 0f);
        assertEquals(35f, first.getAltitude(), 0f);
        assertEquals("00:03:10", first.getDuration());
        assertTrue(db.find("2026-12-02 11:00"));

        db.delete("2026-12-02 11:00");
        all = db.queryAll();
        assertEquals(1, all.size());
        assertEquals("2026-12-01 10:00", all.get(0).getDate());
        assertFalse(db.find("2026-12-02 11:00"));
    }

    /** A helper's table takes its own name, whatever helper was built after it. */
    @Test
    public void helperTableTakesItsOwnName() {
        SqliteDBHelper first = new SqliteDBHelper(RuntimeEnvironment.getApplication(), "first", null, 1);
        new SqliteDBHelper(RuntimeEnvironment.getApplication(), "second", null, 1);
        // The query throws if no table named first exists; closing the cursor ends it.
        first.getWritableDatabase().query("first", null, null, null, null, null, null).close();
    }
}
