/*
 * Robolectric tests of EmailRepository over its database. They cover saving and reloading mails
 * with recipients and attachments, filtering by sender and flags, and building the filter list of
 * black contacts and deleted ids. They also cover the empty answer for a missing mail and
 * sign-out. Every io task runs on one thread, so work runs in the order it was submitted. The main
 * looper is run by hand so callbacks and LiveData deliver. After each test the database and
 * repository singletons are dropped, so the next test starts fresh.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAction;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.data.entity.FilterListEmail;
import com.selnodor.email.clientemail.emailbox.data.local.EmailBoxDatabase;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class EmailRepositoryTest {
    private static final String ACC = "alice@example.test";
    private EmailRepository repository;

    @Before
    public void setUp() {
        // One io thread, so a save queued before a read has run when the read does.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.single());
        // Built after the io handler is set. Because tearDown clears the singleton, each test gets
        // a new repository.
        repository = EmailRepository.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the real io scheduler so the single-thread handler does not leak into other
        // tests.
        RxJavaPlugins.reset();
        resetSingletons();
    }

    /**
     * Closes the open database and nulls both static instances through reflection, so the next
     * getInstance builds new ones. It is package-level so other tests in this package can use it.
     */
    static void resetSingletons() throws Exception {
        Field db = EmailBoxDatabase.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        // Closing comes before the reference is dropped; nothing is closed when no database was
        // built.
        if (db.get(null) != null) ((EmailBoxDatabase) db.get(null)).close();
        db.set(null, null);
        Field repo = EmailRepository.class.getDeclaredField("instance");
        repo.setAccessible(true);
        repo.set(null, null);
    }

    /**
     * Polls up to 500 times, every 10 ms, for about 5 s in all, running main-looper work in
     * between. It returns null if the value never appears, which leaves the caller's assertion to
     * fail.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    private static Email mail(String id, String from, boolean unread, boolean flagged, boolean attachment) {
        Email email = new Email(id);
        email.accountEmail = ACC;
        email.folderName = "INBOX";
        email.type = 1;
        email.fromAddress = from;
        email.isUnRead = unread;
        email.isFlagged = flagged;
        email.isContainAttachment = attachment;
        return email;
    }

    // Waits for the io work queued so far (one io thread runs it in order).
    private static void flushIo() {
        // A no-op queued on the single io thread. blockingGet returns only after every io task
        // queued before it has run.
        Single.just(0).subscribeOn(Schedulers.io()).blockingGet();
    }

    private List<Email> filter(String text, boolean unread, boolean flagged, boolean attachment) throws InterruptedException {
        AtomicReference<List<Email>> result = new AtomicReference<>();
        // Text search is on only when text is given. The unread, flagged and attachment arguments
        // turn on those three filters.
        LiveData<List<Email>> live = repository.filterEmails(ACC, "INBOX", text, text != null, false, false, unread, flagged, attachment, -1, -1);
        // observeForever needs no lifecycle owner; the first list delivered lands in result.
        live.observeForever(result::set);
        return await(result::get);
    }

    private static List<String> ids(List<Email> emails) {
        List<String> ids = new ArrayList<>();
        for (Email email : emails) ids.add(email.emailId);
        // Sorted so the comparison does not depend on the order the query returns.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void savedMailComesBackFromItsFolderWithRecipientsAndAttachments() throws Exception {
        Email email = mail("<1@example.test>", "bob@example.test", true, false, true);
        email.toAddress = new ArrayList<>(Arrays.asList(new Contact(ACC, "Alice"), new Contact("carol@example.test")));
        email.ccAddress = new ArrayList<>(Collections.singletonList(new Contact("dave@example.test")));
        email.attachFiles = new ArrayList<>(Collections.singletonList(new EmailAttachmentFile("a.pdf", null, 1234)));
        // The save is not awaited; with one io thread, the load below runs after it.
        repository.saveEmails(Collections.singletonList(email));

        AtomicReference<List<Email>> result = new AtomicReference<>();
        repository.loadEmailsInFolder("INBOX", ACC, result::set);
        Email back = await(result::get).get(0);

        // Recipient lists come back equal to the saved ones, display name included.
        assertEquals(email.toAddress, back.toAddress);
        assertEquals("Alice", back.toAddress.get(0).name);
        assertEquals(email.ccAddress, back.ccAddress);
        assertEquals("a.pdf", back.attachFiles.get(0).getName());
        assertEquals(1234, back.attachFiles.get(0).getSize());
    }

    @Test
    public void filterEmailsBySenderUnreadFlaggedAndAttachment() throws Exception {
        repository.saveEmails(Arrays.asList(
                mail("a", "bob@example.test", true, false, false),
                mail("b", "carol@example.test", false, true, false),
                mail("c", "bob@example.test", false, false, true)));
        // Waits for the save so every filter query sees all three mails.
        flushIo();

        // Sender text bob matches a and c. Unread matches only a, flagged only b, attachment only
        // c.
        assertEquals(Arrays.asList("a", "c"), ids(filter("bob", false, false, false)));
        assertEquals(Collections.singletonList("a"), ids(filter(null, true, false, false)));
        assertEquals(Collections.singletonList("b"), ids(filter(null, false, true, false)));
        assertEquals(Collections.singletonList("c"), ids(filter(null, false, false, true)));
    }

    @Test
    public void filterListHoldsTheAccountsBlackContactsAndDeletedIds() throws Exception {
        Account account = new Account(ACC, 4);
        // The current account's trash folder is Trash, the folder the trashed mail is saved in.
        account.setFolderNameTrash("Trash");
        AccountManager.setCurrentAccount(account);
        // Two black contacts share one address, but one belongs to another account. Only this
        // account's contact is expected back.
        repository.addBlackContacts(Arrays.asList(new BlackContact("spam@example.test", ACC, 1),
                new BlackContact("spam@example.test", "bob@example.test", 1)));
        Email trashed = mail("in-trash", "x@example.test", false, false, false);
        trashed.folderName = "Trash";
        repository.saveEmails(Collections.singletonList(trashed));
        EmailAction move = new EmailAction();
        move.emailId = "moving";
        move.accountEmail = ACC;
        move.toFolder = "Trash";
        // The pending move is written straight through the DAO on the io thread and awaited. It is
        // therefore stored before getFilterList runs.
        Single.fromCallable(() -> repository.database.emailActionDao().insertAction(move)).subscribeOn(Schedulers.io()).blockingGet();

        AtomicReference<FilterListEmail> result = new AtomicReference<>();
        repository.getFilterList(ACC, result::set);
        FilterListEmail list = await(result::get);

        assertEquals(1, list.blackContacts.size());
        assertEquals("spam@example.test", list.blackContacts.get(0).blackEmail);
        Collections.sort(list.deletedId);
        // Deleted ids gather both the mail already in Trash and the mail with a pending move to
        // Trash.
        assertEquals(Arrays.asList("in-trash", "moving"), list.deletedId);
    }

    @Test
    public void missingMailAnswersAnEmptyMail() throws Exception {
        AtomicReference<Email> result = new AtomicReference<>();
        repository.getEmailById("<none@example.test>", "INBOX", result::set);
        // await stops only at a non-null value, so a missing mail has to answer with an object,
        // not null.
        Email email = await(result::get);

        // The empty mail keeps the requested id and folder; every other field checked stays null.
        assertEquals("<none@example.test>", email.emailId);
        assertEquals("INBOX", email.folderName);
        assertNull(email.subject);
        assertNull(email.toAddress);
    }

    private int count(String table, String account) {
        // Counts rows on the io thread, after earlier queued writes. A cursor with no row counts
        // as 0.
        return Single.fromCallable(() -> {
            try (Cursor c = repository.database.query("SELECT COUNT(*) FROM " + table + " WHERE accountEmail = ?", new Object[]{account})) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void signOutRemovesTheAccountAndItsMailsOnly() throws Exception {
        Account account = new Account(ACC, 4);
        AccountManager.setCurrentAccount(account); // stores the account row, as a sign-in does
        Email bobs = mail("b", "x@example.test", false, false, false);
        bobs.accountEmail = "bob@example.test";
        repository.saveEmails(Arrays.asList(mail("a", "bob@example.test", true, false, false), bobs));
        // await waits for non-null, so the count maps to null until the account row written by
        // setCurrentAccount is there.
        assertEquals(Integer.valueOf(1), await(() -> count("Account", ACC) == 1 ? 1 : null));

        // Sign-out removes this account's row and mails and keeps another account's mail. It also
        // clears the current email to an empty string.
        AccountManager.signOut(account);

        assertEquals(0, count("Account", ACC));
        assertEquals(0, count("Email", ACC));
        assertEquals(1, count("Email", "bob@example.test"));
        assertEquals("", AccountManager.getCurrentAccountEmail());
    }
}
