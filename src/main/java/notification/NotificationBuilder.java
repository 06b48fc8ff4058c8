/*
 * Builds and posts new-mail notifications for an account. showNewEmailsNotification asks
 * SnoozeHelper for the first mail not yet announced, builds the notification, stores the announced
 * ids and the notification id, then posts through showNotification. The sound preference is read
 * separately when building and when posting. The channel id set on the builder therefore matches
 * the channel created just before posting only if the preference stays the same between the two
 * calls.
 */
package notification;

import app.core.AnalyticsLogger;
import app.core.AppLogger;
import app.core.AppPreferences;
import app.core.ContactUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.main.MainActivityMailBox;

import badge.NotificationCounter;

import java.util.List;

public class NotificationBuilder {

    /**
     * Chooses where a tap leads. More than one mail opens the main list with no extras. Otherwise
     * the detail screen opens on the first mail, with the ids from ContactUtils.getEmailIds, the
     * mail's folder and a flag marking a start from a notification.
     */
    private static Intent createOpenIntent(List<Email> emails, Context context) {
        Intent intent;
        if (emails.size() > 1) {
            intent = new Intent(context, MainActivityMailBox.class);
        } else {
            intent = new Intent(context, MailDetailActivityMailBox.class);
            intent.putExtra("LIST_MAILS_ID", ContactUtils.getEmailIds(emails,
                    20));
            intent.putExtra("PASS_EMAIL_ID_IN_REALM", emails.get(0).emailId);
            intent.putExtra("pass_email_folder_name", emails.get(0).folderName);
            intent.putExtra("EXTRA_START_FROM_NOTIFICATION", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // PendingIntent matching ignores extras and every notification uses request code 0, so
            // the mail id as action keeps each single-mail notification from sharing another's
            // PendingIntent.
            intent.setAction(emails.get(0).emailId);
        }
        return intent;
    }

    /** The sender's name, else the address: a mail may come without a name. */
    private static String senderName(Email email) {
        return email.fromName != null && !email.fromName.isEmpty() ? email.fromName
                : email.fromAddress != null ? email.fromAddress : "";
    }

    public static Notification buildNotification(List<Email> emails, Context context,
                                                 int remoteViewsId,
                                                 int notiId, Account account) {
        // showNotification creates a channel with this same id before posting, and Android 8 and
        // later need that channel to show the notification.
        String channelId = AppPreferences.getInstance().isNotifySoundEnabled()
                ? "channel_sound_on" : "channel_sound_off";
        AnalyticsLogger.logEvent("EMailNotificationBuilder initNotification", notiId);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        Intent intent = createOpenIntent(emails, context);
        PendingIntent pendingIntent;
        // Android 12 and later demand an explicit mutability flag; earlier versions use
        // FLAG_UPDATE_CURRENT, so a matching existing PendingIntent takes this intent's extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setColor(ContextCompat.getColor(context, R.color.theme_color_22));
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setAutoCancel(true);
        // These defaults decide sound and vibration only before Android 8; from then on the
        // channel's settings govern them.
        if (AppPreferences.getInstance().isNotifySoundEnabled()) {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        } else {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        }
        mBuilder.setSubText(account.getAccountEmail());
        if (emails.size() > 1) {
            mBuilder.setContentText(account.getAccountEmail());
            mBuilder.setContentTitle(emails.size() + " " + context.getString(
                    R.string.new_messages));

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();


            // At most five mail lines are listed and the rest are summed in one bold line. With 8
            // mails, lines for mails 0 to 4 appear, then the and string, 3 and the more string.
            if (emails.size() > 5) {
                int remainingEmails = emails.size() - 5;
                for (int i = 0; i < 5; i++) {
                    Email email = emails.get(i);
                    SpannableString spannableString = new SpannableString(
                            senderName(email) + " " + email.subject);
                    // Bold spans from 0 to the sender's length. senderName returns the same string
                    // both times, so the span stops just before the separating space.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, senderName(email).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inboxStyle.addLine(spannableString);
                }
                String remainingText = context.getString(
                        R.string.and) + " " + remainingEmails + " " + context.getString(R.string.more);
                SpannableString spannableStringMore = new SpannableString(remainingText);
                spannableStringMore.setSpan(new StyleSpan(Typeface.BOLD), 0, remainingText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inboxStyle.addLine(spannableStringMore);
            } else {
                for (Email email : emails) {
                    SpannableString spannableString = new SpannableString(
                            senderName(email) + " " + email.subject);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, senderName(email).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inboxStyle.addLine(spannableString);
                }
            }

            mBuilder.setStyle(inboxStyle);
        } else {
            // For a single mail the sender is the title, and the subject fills both the collapsed
            // text and the expanded view.
            Email email = emails.get(0);
            mBuilder.setContentTitle(senderName(email));
            mBuilder.setContentText(email.subject);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(email.subject));
        }

        return mBuilder.build();
    }

    /**
     * Adds newCount to NotificationCounter before posting. When notifications are turned off in
     * the app, nothing is counted or posted.
     */
    private static void showNotification(Context context, int notificationId,
                                         Notification notification, int newCount) {
        if (!ContactUtils.isNotificationsEnabled()) {
            AppLogger.debugArgs("EMailNotificationBuilder showNotification disabled");
            return;
        }
        NotificationCounter.increment(context, newCount);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. The sound-off channel has low importance, with
        // sound, lights and vibration turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppPreferences.getInstance().isNotifySoundEnabled()) {
                NotificationChannel mChannelSoundOn = new NotificationChannel("channel_sound_on",
                        "Sound on",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannelSoundOn);
            } else {
                NotificationChannel mChannelSoundOff = new NotificationChannel("channel_sound_off",
                        "Sound off",
                        NotificationManager.IMPORTANCE_LOW);
                mChannelSoundOff.setSound(null, null);
                mChannelSoundOff.enableLights(false);
                mChannelSoundOff.enableVibration(false);
                notificationManager.createNotificationChannel(mChannelSoundOff);
            }
        }

        notificationManager.notify(notificationId, notification);
    }

    /**
     * If every mail in emails is already in the stored informed set, nothing is shown. Otherwise
     * one notification covers the whole batch, including mails that were announced before.
     */
    public static void showNewEmailsNotification(Context context, List<Email> emails,
                                                 Account account) {
        Email newEmail = SnoozeHelper.findFirstUninformedEmail(emails);
        if (newEmail == null) {
            AppLogger.debugArgs("EMailNotificationBuilder showNotificationForNewEmails : all email are informed");
            return;
        }

        // The millisecond clock cast to int keeps only its low 32 bits, so the notification id can
        // be negative.
        int notiId = (int) System.currentTimeMillis();
        Notification notification = NotificationBuilder.buildNotification(
                emails, context, R.layout.notification_new_email, notiId, account);
        // The stored informed set is replaced by this batch's ids, not merged with it, so ids from
        // earlier batches drop out.
        SnoozeHelper.saveInformedEmailIds(emails);
        // Only the first unannounced mail's id is mapped to this notification, so
        // cancelPushNotification with that id removes the whole grouped notification.
        SnoozeHelper.savePushId(newEmail.emailId, notiId);
        showNotification(context, notiId, notification, emails.size());
    }
}
