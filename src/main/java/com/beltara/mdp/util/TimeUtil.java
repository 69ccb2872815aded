/*
 * Converts between millisecond timestamps and text in one fixed pattern, and gives the current
 * time and the difference of two times.
 */
package com.beltara.mdp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in milliseconds; text in the form BDLocation.getTime() gives.
 */
public class TimeUtil {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Text that cannot be read gives 0, so it counts as long past.
     */
    public static long parseTime(String time) {
        try {
            // A new SimpleDateFormat is made on every call because the class is not thread-safe,
            // and the device's default time zone applies. parse reads only a leading match, so a
            // valid time followed by extra characters still parses.
            return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(time));
    }

    /**
     * @return a - b in milliseconds
     */
    public static long getTimeDifference(long a, long b) {
        return a - b;
    }
}
