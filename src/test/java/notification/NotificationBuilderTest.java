/*
 * Drives NotificationBuilder.showNewEmailsNotification against the do-not-disturb window held in
 * preferences, counting posted notifications through Robolectric's shadow NotificationManager.
 * Window bounds are minutes of the day, set relative to the current time so the outcome does not
 * depend on when the test runs.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import app.core.AppPreferences;
import util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    private static Email mail(String id, String fromName) {
        Email email = new Email(id);
        email.fromName = fromName;
        email.fromAddress = "carol@example.test";
        email.subject = "Subject " + id;
        return email;
    }

    @Test
    public void noNotificationInsideTheQuietWindow() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Account account = new Account("bob@example.test", 4);
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, from 0 to 1439.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        AppPreferences.getInstance(context).setDisturbNotifyEnabled(true);
        // From is minute + 1410 mod 1440, which is 30 minutes ago, and to is 30 minutes ahead. At
        // 00:10 (minute 10) this gives 1420 to 40, a window that crosses midnight. The assertion
        // therefore also requires such a wrapping window to count the current minute as inside it.
        PrefUtils.setNotifyDisturbTimeFrom((minute + 1410) % 1440);
        PrefUtils.setNotifyDisturbTimeTo((minute + 30) % 1440);
        NotificationBuilder.showNewEmailsNotification(context, Collections.singletonList(mail("<q@x>", "Carol")), account);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Outside the window; a sender without a name is shown by address.
        PrefUtils.setNotifyDisturbTimeFrom((minute + 60) % 1440);
        PrefUtils.setNotifyDisturbTimeTo((minute + 120) % 1440);
        // The window is now one to two hours ahead, so it excludes now, and two new emails must
        // still yield exactly one posted notification.
        NotificationBuilder.showNewEmailsNotification(context, Arrays.asList(mail("<a@x>", null), mail("<b@x>", "")), account);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
