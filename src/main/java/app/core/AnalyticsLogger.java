/*
 * Writes each message to logcat at its level under the caller's tag. Events go to info under one
 * fixed tag as "event value".
 */
package app.core;

import android.util.Log;

/**
 * Diagnostic lines of the download helper, the mail detail and the notifications, by level.
 */
public class AnalyticsLogger {

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logEvent(String event, Object value) {
        Log.i("AnalyticsLogger", event + " " + value);
    }
}
