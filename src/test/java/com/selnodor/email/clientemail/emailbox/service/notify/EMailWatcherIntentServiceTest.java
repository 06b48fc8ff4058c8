/*
 * Tests EMailWatcherIntentService against the local IMAP server, with no activity running. setUp
 * resets the process, stores sign-in settings for the test domain, makes the test user current and
 * saves every message already in the server inbox, so only mails a test appends count as new.
 * runWatcher calls onHandleWork directly and waits for a new notification. The tests then check
 * which activity the notification opens and whether the mails reach the database. The snooze tests
 * check that a snoozed mail leaves the inbox, comes back when it is due, and that a snooze written
 * during a pick survives.
 */
package com.selnodor.email.clientemail.emailbox.service.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import org.robolectric.RuntimeEnvironment;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;
import com.selnodor.email.clientemail.emailbox.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import app.data.AccountManager;
import app.data.EmailRepository;
import io.paperdb.Paper;
import notification.SnoozeHelper;

// Needs the local mail server (stubs/mailserver); starts the ProcessLifecycleOwner provider as
// Android would, so the process is CREATED with no activity.
@RunWith(RobolectricTestRunner.class)
public class EMailWatcherIntentServiceTest {
    private static final String USER = "bob@example.test";
    private static final String PASSWORD = "bob-secret";
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        // Each test has a new application: the singletons must open on it, and no store an earlier
        // test signed in (as another account) may be reused.
        AppHost.newProcess();
        Paper.book().destroy();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        notificationManager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Sign-in settings for the test domain are written to Paper before anything reads them,
        // and both servers point at the local machine.
        Paper.book().write("KEY_CONFIG_SIGNINexample.test", new SignInConfigs("example.test",
                "127.0.0.1", "3993", "1", "127.0.0.1", "3465", "0"));
        // The account is built directly, with its password and inbox name, so no sign-in round
        // trip runs.
        Account account = new Account(USER, 4);
        account.setPassword(PASSWORD);
        account.setFolderNameInbox("INBOX");
        AccountManager.setCurrentAccount(account);
        // What is already on the server is known to the app: only mail appended by a test is new.
        List<Email> known = new ArrayList<>();
        try (Store store = openStore()) {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            for (Message message : inbox.getMessages()) {
                // Messages without a Message-ID are skipped, because that id becomes the row's
                // emailId.
                if (((MimeMessage) message).getMessageID() == null) continue;
                Email email = new Email(((MimeMessage) message).getMessageID());
                email.folderName = "INBOX";
                email.accountEmail = USER;
                email.type = 1;
                known.add(email);
            }
        }
        EmailRepository.getInstance().saveEmails(known);
        // Distinct ids are counted because a message id and folder map to a single row. For
        // example, three messages sharing two ids give two rows, so the wait asks for at least 2.
        int distinct = (int) known.stream().map(email -> email.emailId).distinct().count();
        waitFor(() -> inboxRows().size() >= distinct);
    }

    private static Store openStore() throws Exception {
        Store store = Session.getInstance(new Properties()).getStore("imaps");
        store.connect("127.0.0.1", 3993, USER, PASSWORD);
        return store;
    }

    /**
     * saveChanges assigns the Message-ID, which is returned so tests can find the stored row by
     * it.
     */
    private static String append(String fromName, String subject) throws Exception {
        try (Store store = openStore()) {
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
            message.setFrom(new InternetAddress("alice@example.test", fromName));
            message.setRecipients(Message.RecipientType.TO, USER);
            message.setSubject(subject);
            message.setText("Hello");
            message.saveChanges();
            Folder inbox = store.getFolder("INBOX");
            inbox.appendMessages(new Message[]{message});
            return message.getMessageID();
        }
    }

    /**
     * searchEmails answers through a callback, so the result is awaited while the main looper
     * idles.
     */
    private List<Email> inboxRows() {
        AtomicReference<List<Email>> rows = new AtomicReference<>();
        EmailRepository.getInstance().searchEmails("INBOX", USER, rows::set);
        waitFor(() -> rows.get() != null);
        return rows.get();
    }

    /**
     * The condition is checked before each idle, and it fails with "timed out" once 30 s of
     * wall-clock time have passed.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the watcher as the job does, with no activity, until it has posted a notification. */
    private Notification runWatcher() {
        // Counting first and then reading the entry at the old count picks the notification this
        // run posted.
        int before = shadowOf(notificationManager).getAllNotifications().size();
        // onHandleWork is called directly on a created service, as the job would run it, rather
        // than going through the scheduler.
        Robolectric.buildService(EMailWatcherIntentService.class).create().get().onHandleWork(new Intent());
        waitFor(() -> shadowOf(notificationManager).getAllNotifications().size() > before);
        return shadowOf(notificationManager).getAllNotifications().get(before);
    }

    private static String opens(Notification notification) {
        // The component of the content intent's saved intent is the activity that tapping the
        // notification opens.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private boolean stored(String emailId) {
        for (Email email : inboxRows()) {
            if (email.emailId.equals(emailId)) return true;
        }
        return false;
    }

    @Test
    public void twoNewMailsAreStoredAndOpenTheList() throws Exception {
        // One mail has no display name and the other has one, so both sender forms are covered.
        String first = append(null, "First");
        String second = append("Carol", "Second");
        Notification notification = runWatcher();
        assertEquals("com.selnodor.email.clientemail.emailbox.ui.main.MainActivityMailBox", opens(notification));
        waitFor(() -> stored(first) && stored(second));
        // Two new mails must produce a single notification, not one per mail.
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
    }

    @Test
    public void oneNewMailOpensTheDetail() throws Exception {
        String id = append("Carol", "Only one");
        Notification notification = runWatcher();
        assertEquals("com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox", opens(notification));
        assertEquals(id, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("PASS_EMAIL_ID_IN_REALM"));
    }

    @Test
    public void snoozedMailComesBackWhenDue() throws Exception {
        String id = append("Carol", "Later");
        runWatcher();
        Email email = null;
        for (Email row : inboxRows()) {
            if (row.emailId.equals(id)) email = row;
        }
        // Due one second ahead: the test waits for the mail to leave the inbox rows and for real
        // time to pass the due moment before it runs the watcher again.
        long due = System.currentTimeMillis() + 1000;
        SnoozeHelper.snoozeEmail(email, due);
        waitFor(() -> !stored(id));
        waitFor(() -> System.currentTimeMillis() > due);
        Notification notification = runWatcher();
        assertEquals(id, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("PASS_EMAIL_ID_IN_REALM"));
        waitFor(() -> stored(id));
    }

    @Test
    public void aSnoozeStoredWhileDueMailIsPickedStaysStored() {
        // nanoTime keeps the ids unique, so no existing row matches them.
        Email due = new Email("<due-" + System.nanoTime() + "@example.test>");
        due.folderName = "INBOX";
        due.accountEmail = USER;
        // Due 1 ms in the past, so this mail is already due when the pick runs.
        SnoozeHelper.snoozeEmail(due, System.currentTimeMillis() - 1);
        AtomicReference<List<Email>> snoozed = new AtomicReference<>();
        // Asks again on each poll until the snoozed copy can be read from the "snoozed" folder, so
        // the pick below sees it.
        waitFor(() -> {
            EmailRepository.getInstance().getEmailsByIds(java.util.Collections.singletonList(due.emailId), "snoozed", snoozed::set);
            shadowOf(Looper.getMainLooper()).idle();
            return snoozed.get() != null && !snoozed.get().isEmpty();
        });
        Email later = new Email("<later-" + System.nanoTime() + "@example.test>");
        later.folderName = "INBOX";
        later.accountEmail = USER;
        AtomicReference<List<Email>> picked = new AtomicReference<>();
        // The pick starts first, and the later mail is snoozed while the pick may still be
        // running.
        SnoozeHelper.pickSnoozedEmailsToNotify(AccountManager.getCurrentAccount(), picked::set);
        SnoozeHelper.snoozeEmail(later, System.currentTimeMillis() + 3_600_000);
        waitFor(() -> picked.get() != null);
        assertEquals(due.emailId, picked.get().get(0).emailId);
        // After the pick, the map must hold only the later id: the due id is removed and the
        // snooze written meanwhile is kept.
        HashMap<String, Long> map = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS");
        assertEquals(java.util.Collections.singleton(later.emailId), map.keySet());
    }
}
