// Stands in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher is not served):
// instead of handing jobs to Google Play services it runs them itself on the main looper: after
// the trigger's windowStart a new instance of the job's JobService is started, and again every
// windowStart seconds (at least one minute) for a recurring job.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayDriver {
    /** Scheduled jobs by tag, each on its own handler so cancel removes only its runs. */
    private static final Map<String, Handler> scheduled = new HashMap<>();
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    synchronized boolean schedule(final Job job) {
        if (scheduled.containsKey(job.tag) && !job.replaceCurrent) {
            return true;
        }
        cancel(job.tag);
        final Handler handler = new Handler(Looper.getMainLooper());
        scheduled.put(job.tag, handler);
        // Only windowStart is read, whereas the library lets Google Play services pick any time
        // inside the window.
        final long delayMs = job.trigger.windowStart * 1000L;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (job.recurring) {
                    handler.postDelayed(this, Math.max(delayMs, 60_000L));
                } else {
                    scheduled.remove(job.tag);
                }
                try {
                    job.service.newInstance().start(context, job);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, delayMs);
        return true;
    }

    synchronized void cancel(String tag) {
        Handler handler = scheduled.remove(tag);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
