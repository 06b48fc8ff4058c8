/*
 * Runs a recurring background job that, when new-mail notification is on in preferences, hands a
 * mail check to EMailWatcherIntentService through JobIntentService. prepare() schedules the job or
 * cancels it under the tag "EmailBoxJobService". onStartJob only enqueues the check and returns
 * false, so the dispatcher counts the job as done at once while the check runs in the enqueued
 * service.
 */
package com.selnodor.email.clientemail.emailbox.service;

import app.core.AppContext;
import app.core.AppLogger;
import app.core.AppPreferences;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.selnodor.email.clientemail.emailbox.service.notify.EMailWatcherIntentService;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;

public class EmailBoxJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AppLogger.debugArgs("EmailBoxJobService onStartJob");

        AppPreferences appPreferences = null;
        try {
            // The no-argument getInstance is tried first; if it throws, the overload that takes
            // this service as context is tried, and if that throws too, preferences stay null.
            appPreferences = AppPreferences.getInstance();
        } catch (Exception e) {
            AppLogger.debugArgs("EmailBoxJobService onStartJob :"+e.toString());
            try {
                appPreferences = AppPreferences.getInstance(this);
            } catch (Exception exception) {

            }
        }
        // Without preferences the job ends with no work.
        if (appPreferences == null) {
            return false;
        }

        if (appPreferences.isNotifyNewMailEnabled()) {

            Intent serviceIntent = new Intent();

            // Job id 1 names the work queue for EMailWatcherIntentService; the intent carries no
            // extras.
            JobIntentService.enqueueWork(this, EMailWatcherIntentService.class,
                    1,serviceIntent);
        }
        // false tells the dispatcher that no work stays running for this job, whether or not a
        // check was enqueued.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // true asks the dispatcher to retry the job if it is stopped early.
        return true;
    }

    /**
     * Schedules the recurring mail check (every 15 to 30 minutes) while new-mail notification is
     * on, and cancels it when it is off. An existing schedule is kept.
     */
    public static void prepare() {
        Context context = AppContext.get();
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        if (!AppPreferences.getInstance(context).isNotifyNewMailEnabled()) {
            // The tag here must match setTag below, or the cancel misses the scheduled job.
            dispatcher.cancel("EmailBoxJobService");
            return;
        }
        // mustSchedule throws when scheduling fails, rather than returning a result code.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(EmailBoxJobService.class)
                .setTag("EmailBoxJobService")
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(15 * 60, 30 * 60))
                .build());
    }
}
