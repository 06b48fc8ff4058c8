/*
 * Integration test that drives ImapMailService against the local stub mail server, the way its
 * callers do. It covers sign-in, sending with an attachment, fetching bodies, searching, marking,
 * downloading, moving and deleting. It also covers saving and replacing drafts, replaying queued
 * deletes, queuing a failed send in the outbox and sending it later, and paging. Results arrive
 * through callbacks handed in by call. Send outcomes also arrive as CacheEntry events on EventBus,
 * which onSendResult records. Every subject carries a per-run tag, so mail left on the server by
 * earlier runs is never matched.
 */
package app.mail.imap;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static com.selnodor.email.clientemail.emailbox.AppHost.call;
import static com.selnodor.email.clientemail.emailbox.AppHost.db;
import static com.selnodor.email.clientemail.emailbox.AppHost.find;
import static com.selnodor.email.clientemail.emailbox.AppHost.mailbox;
import static com.selnodor.email.clientemail.emailbox.AppHost.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.data.EmailRepository;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailDelete;
import com.selnodor.email.clientemail.emailbox.ui.base.MailDisplayMode;

import core.ScreenType;

import email.attachment.download.DownloadAttachmentHelper;
import email.attachment.download.DownloadListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import ui.CacheEntry;

/**
 * The engine against the local mail server (stubs/mailserver), as its callers reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImapMailServiceTest {
    private final ImapMailService mail = ImapMailService.getInstance();
    /**
     * The nanosecond clock written in base 36 makes subjects and the folder name unique to this
     * run.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * Holds the last send result posted on EventBus.
     */
    private final AtomicReference<CacheEntry> sendEvent = new AtomicReference<>();

    @Before
    public void setUp() {
        // Registered for each test and unregistered in tearDown, so onSendResult hears only this
        // test's sends.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSendResult(CacheEntry entry) {
        sendEvent.set(entry);
    }

    @Test
    public void mailFromAliceReachesBobAndIsHandledOnTheServer() throws Exception {
        // A wrong password answers a result whose text starts with error.
        Object wrong = call(cb -> mail.signInManually("alice@example.test", "nope", 4, "127.0.0.1", "3993",
                "127.0.0.1", "3465", true, cb));
        assertTrue(wrong.toString().startsWith("error"));

        Account alice = signIn("alice", true);
        // Sign-in finds the server's folders and maps each role to its name.
        assertEquals("INBOX", alice.getFolderNameInbox());
        assertEquals("Sent", alice.getFolderNameSent());
        assertEquals("Drafts", alice.getFolderNameDraft());
        assertEquals("Trash", alice.getFolderNameTrash());
        assertEquals("Junk", alice.getFolderNameSpam());
        // The outbox role is named outbox, the same name the outbox queries below look up.
        assertEquals("outbox", alice.getFolderNeed(3).apiName);

        byte[] bytes = ("attached " + tag).getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // The attachment bytes carry the tag, so the downloaded copy can be compared byte for
        // byte.
        Files.write(file.toPath(), bytes);
        Email out = draft(alice, "Report " + tag, "bob@example.test");
        EmailAttachmentFile attachment = new EmailAttachmentFile("notes.txt", file.getPath(), bytes.length);
        // The downloaded path points at the same local file the attachment was built from.
        attachment.setPathDownloaded(file.getPath());
        out.attachFiles = new ArrayList<>(Collections.singletonList(attachment));
        assertEquals(Boolean.TRUE, call(cb -> mail.sendEmailAsync(out, null, MailDisplayMode.LIST_MAIL.getCode(), cb, null)));
        // A send from list mode is reported with ScreenType.OTHER; a send from detail mode,
        // further down, is reported with DETAIL.
        assertEquals(ScreenType.OTHER, sendEvent.get().screenType);
        assertNotNull(find(alice, alice.getFolderNameSent(), "Report " + tag));

        Account bob = signIn("bob", false);
        // Bob's copy is waited for through answer, which is given a find that returns null until
        // the mail is there.
        Email email = answer(() -> find(bob, "INBOX", "Report " + tag));
        assertEquals("alice@example.test", email.fromAddress);
        assertTrue(email.isUnRead && email.isContainAttachment);
        assertEquals("notes.txt", email.attachFiles.get(0).getName());

        // The mail is stored locally first, so fetchBodies has a row to write the body into.
        db(() -> EmailRepository.getInstance().database.getEmailDao().insertAll(Collections.singletonList(email)));
        assertEquals("Ok", call(cb -> mail.fetchBodies(Collections.singletonList(email.emailId), "INBOX", cb)));
        // An empty id list still answers Ok.
        assertEquals("Ok", call(cb -> mail.fetchBodies(new ArrayList<>(), "INBOX", cb)));
        // Waits until the stored row has a body; a null body counts as not ready yet.
        Email stored = answer(() -> {
            Email row = db(() -> EmailRepository.getInstance().database.getEmailDao().getEmail(email.emailId, "INBOX"));
            return row.body == null ? null : row;
        });
        assertTrue(stored.body.contains("long line " + tag));
        // The body repeats the tagged line twenty times, far past 100 characters, so the snippet
        // is cut to exactly 100.
        assertEquals(100, stored.snippet.length());

        // The new mail counts once in a plain search and once among unread.
        assertEquals(1, search(bob, false, false).size());
        assertEquals(1, search(bob, true, false).size());
        assertFalse(((List<?>) call(cb -> mail.searchEmailsAsync("INBOX", tag, false, false, false, false, false,
                false, bob, cb))).isEmpty());
        email.isUnRead = false;
        email.isFlagged = true;
        // Marking answers the same mail. The server flags change, so the mail drops out of unread
        // and joins flagged.
        assertEquals(email, call(cb -> mail.markEmailAsync(email, cb)));
        assertEquals(0, search(bob, true, false).size());
        assertEquals(1, search(bob, false, true).size());

        DownloadAttachmentHelper helper = new DownloadAttachmentHelper();
        List<String> events = new ArrayList<>();
        AtomicReference<String> saved = new AtomicReference<>();
        helper.setListener(new DownloadListener() {
            public void onStart() { events.add("start"); }
            public void onProgress(Integer progress) { events.add("progress"); }
            public void onSuccess(String localPath) { saved.set(localPath); }
            public void onError(String message) { saved.set("error " + message); }
        });
        helper.download(email, email.attachFiles.get(0), null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(answer(saved::get)).toPath()));
        // Only the first two events are fixed, start then progress; more progress events may
        // follow.
        assertEquals(Arrays.asList("start", "progress"), events.subList(0, 2));
        // After success, the helper reports the saved path as the attachment's local path.
        assertEquals(saved.get(), helper.getLocalPath(email.attachFiles.get(0)));

        // Moving answers the mail and leaves INBOX without it.
        assertEquals(email, call(cb -> mail.moveEmailAsync(email, bob.getFolderNameTrash(), "INBOX", cb)));
        assertEquals(0, search(bob, false, false).size());
        // deleteEmailsAsync gets only the mail, so its folder is pointed at Trash, where the
        // message now is. The next line waits for it to appear there.
        email.folderName = bob.getFolderNameTrash();
        answer(() -> find(bob, email.folderName, "Report " + tag));
        assertEquals(Collections.singletonList(email), call(cb -> mail.deleteEmailsAsync(Collections.singletonList(email), cb)));
        // The delete answers the list it was given, and the message is gone from Trash.
        assertEquals(null, find(bob, email.folderName, "Report " + tag));
    }

    @Test
    public void draftsAreReplacedAndAFailedSendWaitsInTheOutbox() throws Exception {
        Account alice = signIn("alice", true);
        Email draft = draft(alice, "Draft A " + tag, "bob@example.test");
        draft.folderName = alice.getFolderNameDraft();
        // Saving puts draft A into Drafts on the server.
        assertEquals(Boolean.TRUE, call(cb -> mail.saveDraftAsync(draft, cb, null)));
        assertNotNull(find(alice, draft.folderName, "Draft A " + tag));
        draft.subject = "Draft B " + tag;
        // Replacing removes draft A and stores draft B.
        assertEquals(Boolean.TRUE, call(cb -> mail.replaceDraftAsync(draft, cb, null)));
        assertEquals(null, find(alice, draft.folderName, "Draft A " + tag));
        assertNotNull(find(alice, draft.folderName, "Draft B " + tag));

        // A queued delete of a folder that is gone does not keep the draft's delete from running.
        EmailDelete broken = new EmailDelete();
        broken.emailId = "<none@example.test>";
        broken.apiFolder = "Gone" + tag;
        broken.accountEmail = alice.getAccountEmail();
        EmailDelete delete = new EmailDelete();
        delete.emailId = draft.emailServerId;
        delete.apiFolder = draft.folderName;
        delete.accountEmail = alice.getAccountEmail();
        // The broken delete is queued ahead of the draft's.
        db(() -> EmailRepository.getInstance().database.getDeleteDao().insertAll(Arrays.asList(broken, delete)));
        assertEquals(Boolean.TRUE, call(cb -> mail.processPendingDeletesAsync(cb)));
        assertEquals(null, find(alice, draft.folderName, "Draft B " + tag));
        // One queued delete is left for alice after processing.
        assertEquals(1, db(() -> EmailRepository.getInstance().database.getDeleteDao().getByAccount(alice.getAccountEmail())).size());

        // Alice is signed in again with another SMTP port, so the send below fails.
        call(cb -> mail.signInManually("alice@example.test", "alice-secret", 4, "127.0.0.1", "3993",
                "127.0.0.1", "9", true, cb));
        Email unsent = draft(alice, "Waiting " + tag, "bob@example.test");
        // The failed send answers an error text. The event reports detail mode and no success.
        assertTrue(call(cb -> mail.sendEmailAsync(unsent, null, MailDisplayMode.MAIL_DETAIL.getCode(), cb, null))
                .toString().startsWith("error"));
        assertEquals(ScreenType.DETAIL, sendEvent.get().screenType);
        assertFalse(sendEvent.get().success);
        // The unsent mail waits in the local outbox under its subject.
        List<Email> outbox = db(() -> EmailRepository.getInstance().database.getEmailDao().getOutboxEmails(alice.getAccountEmail(), "outbox"));
        assertEquals("Waiting " + tag, outbox.get(0).subject);

        // Signing in with the working settings lets sendOutboxAsync deliver the queued mail and
        // empty the outbox.
        signIn("alice", true);
        assertEquals(Boolean.TRUE, call(cb -> mail.sendOutboxAsync(cb)));
        assertTrue(db(() -> EmailRepository.getInstance().database.getEmailDao().getOutboxEmails(alice.getAccountEmail(), "outbox")).isEmpty());
        Account bob = signIn("bob", true);
        assertNotNull(answer(() -> find(bob, "INBOX", "Waiting " + tag)));

        // Sent while the IMAP connection is down: the copy to Sent fails, the sent mail is not queued again.
        signIn("alice", true);
        mail.closeStore();
        // Waits until the service reports it is disconnected before sending.
        assertNotNull(answer(() -> mail.isConnected() ? null : Boolean.TRUE));
        Email once = draft(alice, "Once " + tag, "bob@example.test");
        assertEquals(Boolean.TRUE, call(cb -> mail.sendEmailAsync(once, null, MailDisplayMode.LIST_MAIL.getCode(), cb, null)));
        assertTrue(db(() -> EmailRepository.getInstance().database.getEmailDao().getOutboxEmails(alice.getAccountEmail(), "outbox")).isEmpty());
    }

    @Test
    public void aLaterPageHoldsOlderMail() throws Exception {
        Account alice = signIn("alice", true);
        // Opens alice's mailbox directly to create a tagged folder holding three messages,
        // appended in order Page 1 to Page 3.
        Store box = mailbox("alice");
        Folder folder = box.getFolder("Pages" + tag);
        folder.create(Folder.HOLDS_MESSAGES);
        for (int i = 1; i <= 3; i++) {
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
            message.setSubject("Page " + i);
            message.setText("page " + i);
            folder.appendMessages(new Message[]{message});
        }
        // Closed before the service reads the folder.
        box.close();
        // With 2 and 1 as the page arguments, the call returns a single mail: the first one
        // appended, and so the oldest.
        List<?> page = (List<?>) call(cb -> mail.fetchEmailPage(folder.getFullName(), 2, 1, alice, cb));
        assertEquals(1, page.size());
        assertEquals("Page 1", ((Email) page.get(0)).subject);
    }

    private Email draft(Account from, String subject, String to) {
        Email email = new Email("");
        email.accountEmail = from.getAccountEmail();
        email.subject = subject;
        // Twenty tagged lines make the body longer than the 100-character snippet and findable by
        // the tag.
        email.body = "<p>" + String.join(" ", Collections.nCopies(20, "long line " + tag)) + "</p>";
        email.toAddress = new ArrayList<>(Collections.singletonList(new Contact(to, "To")));
        email.ccAddress = new ArrayList<>(Collections.singletonList(new Contact(from.getAccountEmail(), "Me")));
        return email;
    }

    private List<?> search(Account account, boolean unread, boolean flagged) {
        // Searches INBOX for this run's report subject; unread and flagged are the only filters
        // that change between calls.
        return (List<?>) call(cb -> mail.searchEmailsAsync("INBOX", "Report " + tag, false, false, true, unread,
                flagged, false, account, cb));
    }
}
