// Stands in for com.firebase.jobdispatcher.Trigger (firebase-jobdispatcher is not served).
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    /** Window bounds in seconds from now (the stand-in runs the job at windowStart). */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        // No bounds are checked here, whereas the library rejects negative or reversed windows.
        return new JobTrigger(windowStart, windowEnd);
    }
}
