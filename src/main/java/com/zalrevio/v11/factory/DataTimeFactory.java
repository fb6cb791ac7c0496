package com.zalrevio.v11.factory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times. Server and database times are UTC seconds; they are shown in the phone's time
 * zone.
 */
public class DataTimeFactory {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    /** Now, in UTC seconds, as text (callers parse it where they need a number). */
    public static String ToUTClong() {
        return "" + System.currentTimeMillis() / 1000;
    }

    public static String getStringDateInt() {
        return ToUTClong();
    }

    public static Date getNow() {
        return new Date();
    }

    /** "yyyy-MM-dd" of a time in seconds. */
    public static String UTCToTime(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    public static String UTCToTime_HHmmss(long seconds) {
        return format("HH:mm:ss", new Date(seconds * 1000));
    }

    public static String UTCToTime_MMdd(long seconds) {
        return format("MM-dd", new Date(seconds * 1000));
    }

    /** Mode 0 gives "yyyy-MM-dd HH:mm:ss", any other mode the date alone. */
    public static String UTCToTime_s(long seconds, int mode) {
        return format(mode == 0 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", new Date(seconds * 1000));
    }

    /** "yyyyMMdd" to the seconds of that day's start. */
    public static long StrToUTC(String yyyyMMdd) {
        return parse("yyyyMMdd", yyyyMMdd).getTime() / 1000;
    }

    /** Milliseconds as "mm:ss" (minutes beyond an hour keep counting). */
    public static String ToTime_mmss(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String dateToStr(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getStringDateShort() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String getStringDateSSS() {
        return format("yyyy-MM-dd HH:mm:ss|SSS", new Date());
    }

    /** Whole days from the second "yyyy-MM-dd" date to the first. */
    public static long getDays(String date1, String date2) {
        long ms = parse("yyyy-MM-dd", date1).getTime() - parse("yyyy-MM-dd", date2).getTime();
        return Math.round(ms / 86400000.0);
    }

    /** The "yyyy-MM-dd" date that lies the signed number of days after the given one. */
    public static String getNextDay(String date, String days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse("yyyy-MM-dd", date));
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days));
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /** The last day of the month of a "yyyy-M-d" date (the day itself is not read). */
    public static int getEndDateOfMonth2(String date) {
        String[] parts = date.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
