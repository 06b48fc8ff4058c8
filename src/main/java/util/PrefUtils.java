/*
 * Stores two minute-of-day values in Paper's default book under fixed keys, and each getter falls
 * back to its default until a setter has written. isInDisturbTime rereads both values on every
 * call, so a setter takes effect on the next check.
 */
package util;

import io.paperdb.Paper;

/**
 * The do-not-disturb window, kept as minutes since midnight (22:00 to 07:00 until changed).
 */
public class PrefUtils {
    public static int getNotifyDisturbTimeFrom() {
        return Paper.book().read("KEY_NOTIFY_DISTURB_TIME_FROM", 22 * 60);
    }

    public static void setNotifyDisturbTimeFrom(int time) {
        Paper.book().write("KEY_NOTIFY_DISTURB_TIME_FROM", time);
    }

    public static int getNotifyDisturbTimeTo() {
        return Paper.book().read("KEY_NOTIFY_DISTURB_TIME_TO", 7 * 60);
    }

    public static void setNotifyDisturbTimeTo(int time) {
        Paper.book().write("KEY_NOTIFY_DISTURB_TIME_TO", time);
    }

    /**
     * Whether the given minute of the day falls inside the window; a window past midnight
     * (from after to) wraps round.
     */
    public static boolean isInDisturbTime(int minuteOfDay) {
        int from = getNotifyDisturbTimeFrom();
        int to = getNotifyDisturbTimeTo();
        // With the defaults, from is 1320 and to is 420, so from is larger and the wrapped branch
        // applies. Minutes 1380 and 300 are inside, but 420 is not. Equal bounds take the first
        // branch and match no minute at all.
        return from <= to ? minuteOfDay >= from && minuteOfDay < to
                : minuteOfDay >= from || minuteOfDay < to;
    }
}
