/*
 * Converts epoch times for display: a short date-time string in the default locale, and seconds to
 * milliseconds, e.g. 90 seconds becomes 90000.
 */
package app.core;

import java.text.DateFormat;
import java.util.Date;

/**
 * Time formatting.
 */
public class TimeUtils {

    // Short date and time in the device's locale.
    public static String formatDateTime(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }
}
