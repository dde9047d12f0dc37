package com.telrenex.library.tool.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds in the device time zone.
 */
public class DateUtils {

    /**
     * "2019-05-07".
     */
    public static String getDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * "2019.05.07", for ranges written with a dash between two dates.
     */
    public static String getDay2(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    /**
     * "2019-05-07 14:30".
     */
    public static String getMillon(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
