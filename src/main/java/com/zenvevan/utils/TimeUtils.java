/*
 * Formats elapsed milliseconds as minutes and seconds, and formats the current time as a compact
 * string of digits.
 */
package com.zenvevan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Splits millis into days, hours, minutes, seconds and a remainder, but returns only two-digit
     * minutes and seconds: 3,725,000 ms (1 h 2 min 5 s) gives 02:05, with the hour dropped.
     */
    public static String formatTime(long millis) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = millis / dd;
        long hour = (millis - day * dd) / hh;
        long minute = (millis - day * dd - hour * hh) / mi;
        long second = (millis - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = millis - day * dd - hour * hh - minute * mi - second * ss;


        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;

        return strMinute +":"+ strSecond;

    }
    public static String getDateToString() {
        long time = System.currentTimeMillis();
        Date d = new Date(time);
        // This pattern gives 17 digits, from the year down to milliseconds, in the device's
        // default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");//设置日期格式
        return sf.format(d);
    }
}
