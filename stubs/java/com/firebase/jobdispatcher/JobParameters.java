// Stands in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher is not served).
package com.firebase.jobdispatcher;

/**
 * Only getTag here; the library's interface also exposes service, trigger and extras.
 */
public interface JobParameters {
    String getTag();
}
