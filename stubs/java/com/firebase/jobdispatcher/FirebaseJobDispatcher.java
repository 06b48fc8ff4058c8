// Stands in for com.firebase.jobdispatcher.FirebaseJobDispatcher (firebase-jobdispatcher is not
// served): schedules and cancels jobs through the stand-in GooglePlayDriver.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Drops the driver's result, whereas the library throws when scheduling fails.
     */
    public void mustSchedule(Job job) {
        driver.schedule(job);
    }

    public void cancel(String tag) {
        driver.cancel(tag);
    }
}
