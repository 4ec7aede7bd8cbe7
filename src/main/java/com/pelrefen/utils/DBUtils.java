/*
 * Single shared gateway to one SQLite table of UserDataBean rows, reached through newInstances and
 * a SqliteDBHelper. Each operation asks the helper for a database, runs one statement and, except
 * updata, closes what it opened. Rows are addressed by their date string: delete, updata and find
 * all match on date=?.
 */
package com.pelrefen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrefen.mode.UserDataBean;

import java.util.ArrayList;

public class DBUtils {
    private static final String TAG = "DBUtils";
    private final SqliteDBHelper dbHelper;
    /**
     * Holds the first instance created; the Context passed on later newInstances calls is ignored.
     */
    private static DBUtils manager;

    /**
     * Column names shared by every query here; they are public and not final, so any change must
     * still match the columns the helper creates.
     */
    public static String DATE = "date";
    public static String TIME = "time";
    public static String SITE = "location";
    public static String MILEAGE = "mileage";
    public static String HEIGHT = "altitude";
    public static String SPEED = "speed";
    public static String DURATION = "duration";
    private String TableName = "potensic_db";

    private DBUtils(Context context) {
        // TableName is passed as the helper's second argument and is also the table name used by
        // every statement below.
        dbHelper = new SqliteDBHelper(context, TableName, null, 1);
        if (dbHelper != null) {
            dbHelper.getWritableDatabase();
        }
    }

    public static DBUtils newInstances(Context context) {
        if (manager == null) {
            manager = new DBUtils(context);
        }
        return manager;
    }

    public SqliteDBHelper getDataBase() {
        return this.dbHelper;
    }

    /**
     * db.insert returns -1 on failure; that result is dropped here, so the caller cannot tell
     * whether the row was written.
     */
    public void insert(UserDataBean dataBean) {
        Log.e(TAG, "insert: ");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DATE, dataBean.getDate());
        values.put(TIME, dataBean.getTime());
        values.put(SITE, dataBean.getLocation());
        values.put(MILEAGE, dataBean.getMileage());
        values.put(HEIGHT, dataBean.getAltitude());
        values.put(SPEED, dataBean.getSpeed());
        values.put(DURATION, dataBean.getDuration());
        db.insert(TableName, null, values);
        // Both the database and the helper are closed after each write; the next call reopens
        // through getWritableDatabase.
        db.close();
        dbHelper.close();
    }

    /**
     * Returns rows in the table's stored order with no sorting; an empty table yields an empty
     * list, never null.
     */
    public ArrayList<UserDataBean> queryAll() {
        SQLiteDatabase db2 = dbHelper.getReadableDatabase();
        Cursor cursor = db2.query(TableName, null, null, null, null, null, null, null);
        ArrayList<UserDataBean> dataBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            String date = cursor.getString(cursor.getColumnIndex(DATE));
            String site = cursor.getString(cursor.getColumnIndex(SITE));
            String time = cursor.getString(cursor.getColumnIndex(TIME));
            float mileage = cursor.getFloat(cursor.getColumnIndex(MILEAGE));

            float height = cursor.getFloat(cursor.getColumnIndex(HEIGHT));
            float speed = cursor.getFloat(cursor.getColumnIndex(SPEED));
            String duration = cursor.getString(cursor.getColumnIndex(DURATION));
            UserDataBean dataBean = new UserDataBean(date, time, site, mileage, height, speed, duration);
            dataBeans.add(dataBean);
            Log.e(TAG, "query:  " + date + " " + time + " " + site + " " + mileage + " " + height + " " + speed + " " + duration);

        }
        cursor.close();
        db2.close();
        return dataBeans;
    }

    /**
     * Removes every row whose date equals the argument, so duplicate dates all go at once.
     */
    public void delete(String date) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TableName, DATE + "=?", new String[]{date});
        db.close();
        dbHelper.close();

    }

    /**
     * Only fields that are non-null strings or non-zero floats are copied; a bean with mileage 3.5
     * and everything else null or 0 updates only the mileage column.
     */
    public void updata(String date, UserDataBean dataBean) {
        SQLiteDatabase dbw = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (dataBean.getDate() != null) {
            values.put(DATE, dataBean.getDate());
        }

        if (dataBean.getLocation() != null) {
            values.put(SITE, dataBean.getLocation());
        }

        if (dataBean.getTime() != null) {
            values.put(TIME, dataBean.getTime());
        }
        if (dataBean.getMileage() != 0) {
            values.put(MILEAGE, dataBean.getMileage());
        }

        if (dataBean.getAltitude() != 0) {
            values.put(HEIGHT, dataBean.getAltitude());
        }
        if (dataBean.getSpeed() != 0) {
            values.put(SPEED, dataBean.getSpeed());
        }
        if (dataBean.getDuration() != null) {
            values.put(DURATION, dataBean.getDuration());
        }
        // Updates every row with the given date; if no field qualified, values is empty and
        // SQLiteDatabase.update throws IllegalArgumentException. The database is left open here.
        dbw.update(TableName, values, "date=?", new String[]{date});
    }

    /**
     * True when at least one row has this date; moveToNext on an empty cursor returns false.
     */
    public boolean find(String date) {
        SQLiteDatabase db2 = dbHelper.getReadableDatabase();
        Cursor cursor = db2.query(TableName, null, "date=?", new String[]{date}, null, null, null);
        boolean isHas = cursor.moveToNext();
        cursor.close();
        db2.close();
        return isHas;
    }


}
