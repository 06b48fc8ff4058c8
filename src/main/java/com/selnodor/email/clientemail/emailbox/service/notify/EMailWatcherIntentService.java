/*
 * Checks the current account's inbox for new mail in the background and posts a notification for
 * it. onHandleWork first checks process state, network and account. It then fetches at once over
 * an open IMAP connection or signs in first, and isNeedShutdown records which of the two. A store
 * that this run opened is closed at the end. Each step passes its result to the next through
 * callbacks: fetch inbox mails, compare them with a repository search and the stored snooze map,
 * add the snoozed mails picked for this account, then save, set a flag, fetch missing snippets and
 * notify.
 */
package com.selnodor.email.clientemail.emailbox.service.notify;

import app.core.AppLogger;
import app.core.CollectionUtils;
import app.core.ContactUtils;
import app.core.NetworkUtils;
import app.data.AccountManager;
import app.data.EmailRepository;
import callback.AccountCallback;
import app.mail.imap.ImapMailService;
import notification.NotificationBuilder;
import notification.SnoozeHelper;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EMailWatcherIntentService extends JobIntentService {
    @Override
    protected void onHandleWork(Intent intent) {
        Lifecycle.State currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        // DESTROYED and null states return with no work; the check also runs with no activity
        // started.
        if (currentState == null || currentState == Lifecycle.State.DESTROYED) {
            return;
        }
        AppLogger.debugArgs("EMailWatcherIntentService onHandleWork");
        // Without a network there is no fetch and no sign-in attempt.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppLogger.debugArgs("EMailWatcherIntentService onHandleWork no internet");
            return;
        }

        Account account = AccountManager.getCurrentAccount();
        if (AccountManager.isInvalidAccount(account)) {
            AppLogger.debugArgs("EMailWatcherIntentService invalid account");
            return;
        }
        // An IMAP service that is already connected is reused and left open (isNeedShutdown
        // false). Otherwise sign-in opens a connection that this run must close (true).
        if (ImapMailService.getInstance().isConnected()) {
            fetchLatestEmails(account, false);
        } else {
            AppLogger.debug("MailDebug", "EMailWatcherIntentService onHandleWork signin");
            // Only success is handled here, so after a failed sign-in this class takes no further
            // step.
            AccountManager.signIn(account, new AccountCallback<Account>() {
                @Override
                public void onSuccess(Account signedInAccount) {
                    AppLogger.debug("MailDebug", "EMailWatcherIntentService signin onSuccess");
                    // The account passed back by sign-in is used, not the one read above.
                    fetchLatestEmails(signedInAccount, true);
                }
            });
        }
    }

    private void fetchLatestEmails(Account account, final boolean isNeedShutdown) {
        // Starts the callback chain with start 0 and count 15 as passed; the result goes through
        // filterValidEmails before it is compared.
        ImapMailService.getInstance().fetchEmails(account.getFolderNameInbox(), 0, 15, account, false, new AccountCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> result) {
                AppLogger.verboseArgs("EMailWatcherIntentService onSuccess", result.size());
                List<Email> unreadEmails = ContactUtils.filterValidEmails(result);
                checkForNewEmails(account, unreadEmails, isNeedShutdown);
            }
        });
    }

    private void checkForNewEmails(Account account, List<Email> unreadEmails,
                                   boolean isNeedShutdown) {
        AppLogger.debugArgs("EMailWatcherIntentService checkForNewEmails, unreadEmails: ", unreadEmails.size());
        // The repository search for this account's inbox delivers its list as next, which becomes
        // listNewEmail in filterSnoozedEmails.
        EmailRepository.getInstance().searchEmails(account.getFolderNameInbox(), account.getAccountEmail(),
                next -> filterSnoozedEmails(unreadEmails, account, isNeedShutdown, next));
    }

    private void filterSnoozedEmails(List<Email> unreadEmails, Account account,
                                     boolean isNeedShutdown, List<Email> listNewEmail) {
        final List<Email> filterEmails = SnoozeHelper.filterNewEmails(unreadEmails, listNewEmail);

        // With an empty map as the default, keepUnsnoozed gets a map even when nothing is stored
        // under KEY_MAP_SNOOZED_EMAIL_IDS.
        HashMap snoozedEmails = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap());

        final List<Email> unSnoozedEmails = ContactUtils.keepUnsnoozed(filterEmails, snoozedEmails);

        // The snoozed mails picked for this account arrive in a callback and are merged after the
        // unsnoozed ones.
        SnoozeHelper.pickSnoozedEmailsToNotify(account, next -> mergeAndHandleNewMails(unSnoozedEmails, account, isNeedShutdown, next));
    }

    private void mergeAndHandleNewMails(List<Email> unSnoozedEmails, Account account,
                                        boolean isNeedShutdown, List<Email> snoozedEmailsOfAccount) {
        if (!CollectionUtils.isEmpty(snoozedEmailsOfAccount)) {
            // addAll changes the list built in filterSnoozedEmails, so that same list object
            // reaches handleNewMails.
            unSnoozedEmails.addAll(snoozedEmailsOfAccount);
        }
        handleNewMails(unSnoozedEmails, account, isNeedShutdown);
    }

    private void handleNewMails(final List<Email> emails, final Account account,
                                final boolean isNeedShutdown) {
        // On an empty list nothing is saved, flagged or notified, and no snippet request is made;
        // a store this run signed in to is closed here.
        if (emails.isEmpty()) {
            AppLogger.verboseArgs("EMailWatcherIntentService handleNewMailsReceived : no new email");
            if (isNeedShutdown) ImapMailService.getInstance().closeStore();
            return;
        }
        // The order is save, set the KEY_NEW_EMAIL_RECEIVED flag, request snippets, then show the
        // notification.
        EmailRepository.getInstance().saveEmails(emails);
        Paper.book().write("KEY_NEW_EMAIL_RECEIVED", true);

        // The store is closed in this request's callbacks, not here, so the connection stays open
        // until the bodies are fetched.
        fetchMissingSnippets(emails, account, isNeedShutdown);

        NotificationBuilder.showNewEmailsNotification(EMailWatcherIntentService.this, emails, account);
    }

    private void fetchMissingSnippets(final List<Email> emails, final Account account,
                                      final boolean isNeedShutdown) {
        // Only mails whose snippet is null or empty are collected; fetchBodies is called even when
        // this list stays empty.
        List<String> emailIds = new ArrayList<>();
        for (Email email : emails) {
            if (TextUtils.isEmpty(email.snippet)) {
                emailIds.add(email.emailId);
            }
        }
        ImapMailService.getInstance().fetchBodies(emailIds, account.getFolderNameInbox(), new AccountCallback<String>() {
            @Override
            public void onFailure(String errorMessage) {
                // Both outcomes close a store that this run opened, so a failed body fetch still
                // releases the connection.
                if (isNeedShutdown) {
                    AppLogger.debug("MailDebug", "EMailWatcherIntentService onFailure JavaMailHelper.getInstance().closeStore()");
                    ImapMailService.getInstance().closeStore();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (isNeedShutdown) {
                    AppLogger.debug("MailDebug", "EMailWatcherIntentService onSuccess JavaMailHelper.getInstance().closeStore()");
                    ImapMailService.getInstance().closeStore();
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the service stops itself after the base handling.
        stopSelf();
    }

}
