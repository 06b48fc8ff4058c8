/*
 * Sends debug, verbose and error lines to logcat. The Args variants join their values with spaces
 * into one message.
 */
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
        // For debugArgs("T", "a", new String[]{"x","y"}, null) this logs "a [x, y] null".
        // Primitive arrays such as int[] are not Object[] and print in String.valueOf's form.
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        Log.d(tag, sb.toString());
    }

    // Tag used by the mail engine's own log lines.
    public static final String logTag = "AcmeMail";

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void verboseArgs(String tag, Object... args) {
        // Logs the same joined form as debugArgs, at verbose level.
        Log.v(tag, joinArgs(args));
    }

    public static void errorArgs(String tag, Object... args) {
        Log.e(tag, joinArgs(args));
    }

    /**
     * A single Object[] passed alone becomes args itself, so its elements are joined and not
     * bracketed.
     */
    private static String joinArgs(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }
}
