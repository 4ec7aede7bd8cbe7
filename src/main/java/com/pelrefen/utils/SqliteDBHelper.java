/*
 * Opens an SQLite database whose one table, created on first open, takes the database's name and
 * holds records of date, time, location, mileage, altitude, speed and duration.
 */
package com.pelrefen.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 创建数据库的辅助类
 */
public class SqliteDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "123456";
    /**
     * Each helper keeps its own name, which onCreate gives its table.
     */
    private String DATABASE_NAME;
    /**
     * Static, so each constructor call overwrites one value shared by all helpers; it is read only
     * for logging.
     */
    private static int VERSION = 1;


    public SqliteDBHelper(Context context, String name,int version) {
        super(context, name, null, version);
        DATABASE_NAME = name;
        VERSION = version;
    }

    public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version );
        DATABASE_NAME = name;
        VERSION = version;
        Log.e(TAG, "onCreate db name : " + DATABASE_NAME + " " + "VERSION " + VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate db name : " + DATABASE_NAME);
        // The name is put into the SQL unquoted, so it must be a legal table identifier.
        String strSQL = "create table " + DATABASE_NAME + "(id integer primary key autoincrement,date varchar(20),time varchar(20),location varchar(20),mileage integer,altitude integer,speed integer,duration varchar(20))";
        db.execSQL(strSQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
