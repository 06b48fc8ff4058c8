/*
 * Checks that EmailBoxJobService.prepare schedules the mail-check job only while new-mail
 * notification is enabled. With notification off, nothing is pending afterwards; with it on, the
 * first pending job runs EMailWatcherIntentService.
 */
package com.selnodor.email.clientemail.emailbox.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.selnodor.email.clientemail.emailbox.service.notify.EMailWatcherIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class EmailBoxJobServiceTest {

    @Test
    public void prepareSchedulesTheMailCheckOnlyWhileNotificationIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        AppPreferences.getInstance(context).setNotifyNewMailEnabled(false);
        EmailBoxJobService.prepare();
        // Sixteen minutes of looper time let any delayed work that prepare posts to the main
        // thread run before the scheduler is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals(0, scheduler.getAllPendingJobs().size());

        AppPreferences.getInstance(context).setNotifyNewMailEnabled(true);
        EmailBoxJobService.prepare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals(EMailWatcherIntentService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
    }
}
