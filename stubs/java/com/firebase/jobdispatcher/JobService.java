// Stands in for com.firebase.jobdispatcher.JobService (firebase-jobdispatcher is not served):
// the service a scheduled job runs; GooglePlayDriver here creates and starts it itself.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Runs the job on a fresh service instance attached to the app's context. */
    final void start(Context context, JobParameters job) {
        attachBaseContext(context);
        onCreate();
        // The return value is ignored and onStopJob is never called, unlike the library.
        onStartJob(job);
    }
}
