/*
 * Keeps a running total in preferences under KEY_NOTIFICATION_COUNT; each call reads the stored
 * count, adds count and writes the sum back.
 */
package badge;

import android.content.Context;

import prefs.PrefsUtils;

/**
 * Counts the new mails announced by notifications (the launcher badge number).
 */
public class NotificationCounter {
    public static void increment(Context context, int count) {
        int total = (int) PrefsUtils.get(context, "KEY_NOTIFICATION_COUNT", 0) + count;
        PrefsUtils.put(context, "KEY_NOTIFICATION_COUNT", total);
    }
}
