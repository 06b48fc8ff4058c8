// Stands in for com.firebase.jobdispatcher.JobTrigger and Trigger.executionWindow (firebase-jobdispatcher
// is not served): a job runs after windowStart seconds.
package com.firebase.jobdispatcher;

public class JobTrigger {
    final int windowStart;
    final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}
