/*
 * Keeps three stores in Paper's default book: the ids of mails already announced, a map from
 * snoozed mail id to wake time in milliseconds, and a map from mail id to notification id.
 * NotificationBuilder replaces the announced set and records notification ids. snoozeEmail moves a
 * mail into the snoozed folder, and pickSnoozedEmailsToNotify later returns due mails to the inbox
 * and hands them to a listener. Each store is read whole, changed, and written back whole.
 */
package notification;

import app.core.AppLogger;
import app.core.CollectionUtils;
import app.data.EmailRepository;
import io.reactivex.functions.Consumer;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SnoozeHelper {

    /**
     * Returns the mails of emails whose id is not among the visible ones, in their original order.
     * For ids a, b and c with b visible, the result holds a and c. An empty visible list yields a
     * copy of all.
     */
    public static List<Email> filterNewEmails(List<Email> emails, List<Email> listCurrentVisibleInboxMails) {
        List<Email> listNewEmails = new ArrayList<>();
        boolean isVisible;
        if (emails.isEmpty()) {
            return listNewEmails;
        }
        if (listCurrentVisibleInboxMails.isEmpty()) {
            listNewEmails.addAll(emails);
            return listNewEmails;
        } else {

            for (Email newEmail : emails) {
                isVisible = false;
                for (Email email : listCurrentVisibleInboxMails) {
                    if (email.emailId.equals(newEmail.emailId)) {
                        isVisible = true;
                        break;
                    }
                }
                if (!isVisible) {
                    listNewEmails.add(newEmail);
                }
            }
        }
        AppLogger.verboseArgs("EMailBoxUtils getListNewEmails",
                listNewEmails.size());
        return listNewEmails;
    }

    /**
     * Overwrites the stored set with exactly these ids, so earlier ids are lost; duplicate ids
     * collapse into one.
     */
    public static void saveInformedEmailIds(List<Email> newEmails) {
        HashSet<String> listInformedEmailIds = new HashSet<>();
        for (Email email : newEmails) {
            listInformedEmailIds.add(email.emailId);
        }
        Paper.book().write("KEY_INFORMED_EMAIL_IDS", listInformedEmailIds);
    }

    /**
     * Returns the first mail in list order whose id is not in the stored set. It returns null when
     * every id is there or the list is empty. Empty ids in the set never match.
     */
    public static Email findFirstUninformedEmail(List<Email> newEmails) {
        HashSet<String> listInformedEmailIds = Paper.book()
                .read("KEY_INFORMED_EMAIL_IDS", new HashSet<String>());
        for (int i = 0; i < newEmails.size(); i++) {
            boolean hasEmailId = false;
            Email email = newEmails.get(i);
            for (String emailId : listInformedEmailIds) {
                if (!TextUtils.isEmpty(emailId) && emailId.equals(email.emailId)) {
                    hasEmailId = true;
                    break;
                }
            }
            if (!hasEmailId) {
                return email;
            }
        }
        return null;
    }

    /**
     * Collects each snoozed id whose wake time is at or before now. Those mails are fetched from
     * the snoozed folder, deleted there, and then handed to listener after being moved to the
     * inbox. When none are due, listener gets an empty list at once and its errors are only
     * logged.
     */
    public static void pickSnoozedEmailsToNotify(Account account, Consumer<List<Email>> listener) {
        HashMap<String, Long> mapSnoozedEmailIds = Paper.book().read(
                "KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<String, Long>());
        AppLogger.debugArgs("EMailBoxUtils",
                "pickSnoozedEmailsToNofify mapSnoozedEmailIds size : ", mapSnoozedEmailIds.size());
        List<String> emailIdsToFetch = new ArrayList<>();
        for (Map.Entry<String, Long> entry : mapSnoozedEmailIds.entrySet()) {
            // Now is read for each entry, so an entry that comes due during the loop is picked as
            // well.
            if (entry.getValue() <= System.currentTimeMillis()) {
                emailIdsToFetch.add(entry.getKey());
            }
        }
        if (emailIdsToFetch.size() > 0) {
            for (String emailId : emailIdsToFetch) {
                mapSnoozedEmailIds.remove(emailId);
            }
        }

        // The due ids are dropped from the stored map only after the fetch and delete callbacks
        // finish; until then they stay stored and are picked again.
        if (!CollectionUtils.isEmpty(emailIdsToFetch)) {
            EmailRepository.getInstance().getEmailsByIds(emailIdsToFetch, "snoozed",
                    emails -> {
                        EmailRepository.getInstance().deleteEmailsWithCallback(emails,
                                uids -> applySnoozeAndNotify(
                                        emails, account, emailIdsToFetch, listener, uids));
                    });
        } else {
            try {
                listener.accept(new ArrayList<>());
            } catch (Exception e) {
                Log.e("error", "pickSnoozedEmailsToNofify: error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the delete callback. Each mail is reset to the account's inbox with a blank
     * snippet and no snooze time. The due ids are removed from the stored map before listener is
     * called, and listener's exceptions propagate to the callback.
     */
    private static void applySnoozeAndNotify(
            List<Email> emails, Account account,
            List<String> dueEmailIds, Consumer<List<Email>> listener,
            List<?> uids) throws Exception {
        for (Email email : emails) {
            email.folderName = account.getFolderNameInbox();
            email.snippet = "";
            email.snoozedTime = 0L;
        }
        // The map is read again, so a snooze stored while the fetch ran is kept.
        HashMap<String, Long> mapSnoozedEmailIds = Paper.book().read(
                "KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<String, Long>());
        mapSnoozedEmailIds.keySet().removeAll(dueEmailIds);
        Paper.book().write("KEY_MAP_SNOOZED_EMAIL_IDS", mapSnoozedEmailIds);
        AppLogger.debugArgs("EMailBoxUtils", "pickSnoozedEmailsToNofify result: ",
                emails.size());
        listener.accept(emails);
    }

    /**
     * The snooze picker's result: the time is stored under the email id, and the mail moves from
     * its folder to "snoozed" until pickSnoozedEmailsToNotify returns it to the inbox. It no
     * longer counts as informed, so its return is announced.
     */
    public static void snoozeEmail(Email email, long time) {
        HashMap<String, Long> mapSnoozedEmailIds = Paper.book().read(
                "KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<String, Long>());
        mapSnoozedEmailIds.put(email.emailId, time);
        Paper.book().write("KEY_MAP_SNOOZED_EMAIL_IDS", mapSnoozedEmailIds);
        HashSet<String> informedEmailIds = Paper.book().read("KEY_INFORMED_EMAIL_IDS", new HashSet<String>());
        informedEmailIds.remove(email.emailId);
        Paper.book().write("KEY_INFORMED_EMAIL_IDS", informedEmailIds);
        Email snoozedEmail = new Email(email);
        snoozedEmail.folderName = "snoozed";
        snoozedEmail.snoozedTime = time;
        EmailRepository.getInstance().deleteEmails(Collections.singletonList(email));
        EmailRepository.getInstance().saveEmails(Collections.singletonList(snoozedEmail));
    }

    /**
     * Returns the stored map from mail id to the id of the notification that announced it, or an
     * empty map when nothing is stored.
     */
    private static HashMap<String, Integer> getPushIdMap() {
        return Paper.book().read("key_list_push_id", new HashMap<String, Integer>());
    }

    /**
     * A later notification for the same mail id replaces the earlier mapping.
     */
    public static void savePushId(String emailId, int pushId) {
        HashMap<String, Integer> mapPushId = getPushIdMap();
        mapPushId.put(emailId, pushId);
        Paper.book().write("key_list_push_id", mapPushId);
    }

    private static Integer getPushId(String emailId) {
        HashMap<String, Integer> mapPushId = Paper.book().read(
                "key_list_push_id", new HashMap<String, Integer>());
        return mapPushId.get(emailId);
    }

    private static void removePushId(String emailId) {
        HashMap<String, Integer> mapPushId = getPushIdMap();
        mapPushId.remove(emailId);
        Paper.book().write("key_list_push_id", mapPushId);
    }

    /**
     * Cancels the notification recorded for the mail id, if there is one, and forgets the mapping.
     * The mapping is removed even when no NotificationManager is available.
     */
    public static void cancelPushNotification(Context context, String emailId) {
        Integer notificationId = getPushId(emailId);
        if (notificationId != null) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
            removePushId(emailId);
        }
    }
}
