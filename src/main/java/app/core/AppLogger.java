package app.core;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug logging for the app's own classes.
 */
public class AppLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    // Logs the values after the tag, separated by spaces.
    public static void debugArgs(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        Log.d(tag, sb.toString());
    }
}
