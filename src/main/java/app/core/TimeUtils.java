package app.core;

public class TimeUtils {
    public static long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }
}
