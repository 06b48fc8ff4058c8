package com.selnodor.email.clientemail.emailbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.SubjectTerm;

import app.core.AppUtils;
import app.data.AccountManager;
import app.data.EmailRepository;
import app.mail.imap.ImapMailService;
import callback.AccountCallback;
import io.paperdb.Paper;

/**
 * The mail actions, filter and search on the main screen, started from the launcher with alice
 * signed in, against the local mail server (stubs/mailserver).
 */
@RunWith(RobolectricTestRunner.class)
public class MailActionsTest {
    /**
     * Used only to build MimeMessages; sending opens its own session with SSL and authentication
     * turned on.
     */
    private static final Session SESSION = Session.getInstance(new Properties());
    private final String tag = Long.toString(System.nanoTime(), 36);
    private AppHost host;
    private MainActivityMailBox main;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        // Half of Long.MIN_VALUE keeps a difference such as now minus the stored value positive,
        // about 4.6e18 plus now, where Long.MIN_VALUE itself would overflow and wrap around.
        Field clicks = AppUtils.class.getDeclaredField("lastClickTimes"); // the clock starts again in each test
        clicks.setAccessible(true);
        java.util.Arrays.fill((long[]) clicks.get(null), Long.MIN_VALUE / 2);
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        // The key joins KEY_CONFIG_SIGNIN with the mail domain; the hosts and ports are the local
        // server's IMAP (3993) and SMTP (3465), the same ones deliver and the manual sign-in use.
        Paper.book().write("KEY_CONFIG_SIGNINexample.test",
                new SignInConfigs("example.test", "127.0.0.1", "3993", "1", "127.0.0.1", "3465", "0"));
        AtomicReference<Account> alice = new AtomicReference<>();
        // Sign-in is asynchronous and reports through the callback, so the account is handed over
        // in an AtomicReference and awaited below.
        ImapMailService.getInstance().signInManually("alice@example.test", "alice-secret", 4, "127.0.0.1", "3993",
                "127.0.0.1", "3465", true, new AccountCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        alice.set(account);
                    }
                });
        host = new AppHost();
        assertTrue(host.await(() -> alice.get() != null));
        AccountManager.setCurrentAccount(alice.get());
    }

    @After
    public void tearDown() throws Exception {
        // Reset again so the next test does not inherit this test's process state.
        AppHost.newProcess();
    }

    /**
     * subjects[0] drives the pull loop, so at least one subject is needed. Up to three pulls are
     * tried while the first row is missing, and then every subject must show.
     */
    private void launch(String... subjects) throws Exception {
        host = AppHost.start();
        assertTrue(host.await(() -> host.top() instanceof MainActivityMailBox));
        main = (MainActivityMailBox) host.top();
        host.waitMillis(3000);
        // the first syncs, and a pull soon after them, can run before the sign-in has connected: pull again, as a user would
        for (int pull = 0; pull < 3 && row(subjects[0]) == null; pull++) {
            pullToRefresh();
            waitFor(() -> row(subjects[0]) != null);
        }
        assertRows(subjects);
    }

    /** Waits for the rows; mail another run puts on the shared server can push them past the first page: scroll for more. */
    private void assertRows(String... subjects) {
        // Each round scrolls the list by 100000 px to reach further pages; the final loop names
        // the first subject still missing in its failure.
        for (int page = 0; page < 3 && !waitFor(() -> java.util.Arrays.stream(subjects).allMatch(s -> row(s) != null)); page++) {
            ((MailFragment) main.getSupportFragmentManager().findFragmentById(R.id.frm_container)).recyclerView.getRecyclerView().scrollBy(0, 100000);
        }
        for (String subject : subjects) assertTrue(subject, row(subject) != null);
    }

    private void pullToRefresh() throws Exception {
        // The refresh listener is private, so it is fetched by reflection and called directly,
        // which is the same path a pull gesture ends in, without simulating the swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        host.step();
    }

    /**
     * Authenticates as bob while the From header may be any address, which lets the spam test use
     * a unique sender. It returns only once the server's INBOX holds the subject, so launch never
     * waits for mail still in transit.
     */
    private static void deliver(String from, String subject) throws Exception {
        MimeMessage message = new MimeMessage(SESSION);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, "alice@example.test");
        message.setSubject(subject);
        message.setText("about " + subject);
        Properties props = new Properties();
        props.put("mail.smtp.ssl.enable", "true");
        props.put("mail.smtp.auth", "true");
        Transport transport = Session.getInstance(props).getTransport("smtp");
        transport.connect("127.0.0.1", 3465, "bob@example.test", "bob-secret");
        transport.sendMessage(message, message.getAllRecipients());
        transport.close();
        assertTrue(new AppHost().await(() -> server("INBOX", subject) != null));
    }

    /** The flags of the mail with the subject in alice's folder on the server, or null. */
    private static Flags server(String folder, String subject) {
        // Opens a fresh store on every call and closes it in finally; any failure becomes an
        // AssertionError, so a broken connection fails the test instead of reading as "not found".
        try {
            Store store = AppHost.mailbox("alice");
            try {
                Folder f = store.getFolder(folder);
                f.open(Folder.READ_ONLY);
                Message[] found = f.search(new SubjectTerm(subject));
                return found.length == 0 ? null : found[0].getFlags();
            } finally {
                store.close();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void setSeen(String subject) throws Exception {
        Store store = AppHost.mailbox("alice");
        Folder f = store.getFolder("INBOX");
        f.open(Folder.READ_WRITE);
        // Takes the first match; if the subject is not on the server yet, indexing [0] throws.
        f.search(new SubjectTerm(subject))[0].setFlag(Flags.Flag.SEEN, true);
        store.close();
    }

    private boolean waitFor(java.util.function.BooleanSupplier condition) {
        return host.await(condition);
    }

    /** The list row of the mail with the subject, in the search list if shown, else the main list; or null. */
    private View row(String subject) {
        // While the search fragment is present it takes priority, so rows are looked up in the
        // search results.
        Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.fl_search_container);
        MailFragment list = (MailFragment) (search != null ? search : main.getSupportFragmentManager().findFragmentById(R.id.frm_container));
        for (int i = 0; list != null && list.adapter != null && i < list.adapter.getItems().size(); i++) {
            if (subject.equals(list.adapter.getItems().get(i).subject)) {
                // Scrolling to the row and stepping lays it out, since findViewByPosition returns
                // null for positions that have no view. A row can therefore still come back null
                // if layout has not caught up.
                list.recyclerView.scrollToPosition(i);
                host.step();
                return list.recyclerView.getLayoutManager().findViewByPosition(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that skips whole GONE subtrees; an id of 0 matches any id, a null text
     * matches any text, and only TextViews can match.
     */
    private static View find(View view, int id, String text) {
        if (view.getVisibility() == View.GONE) return null;
        if ((id == 0 || view.getId() == id) && view instanceof TextView && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), id, text);
                if (child != null) return child;
            }
        }
        return null;
    }

    private void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        host.step();
    }

    private void clickInDialog(int id) {
        // Waits until the latest dialog is showing and already contains the view, since dialogs
        // open after the triggering click returns.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null));
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private void toolbarAction(int itemId) {
        // Runs the menu item of the selection action mode as if its toolbar icon had been tapped.
        main.actionMode.getMenu().performIdentifierAction(itemId, 0);
        host.step();
    }

    private static String blackList() {
        try {
            // The DAO query runs on its own thread and is awaited with get; the result is the
            // array's string form, so callers test it with contains.
            return Executors.newSingleThreadExecutor().submit(() -> java.util.Arrays.toString(EmailRepository.getInstance().database
                    .blackContactDao().findByAccountEmail("alice@example.test").stream().map(c -> c.blackEmail).toArray()))
                    .get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void twoSelectedMailsAreMarkedReadOnTheServer() throws Exception {
        deliver("bob@example.test", "Read A " + tag);
        deliver("bob@example.test", "Read B " + tag);
        launch("Read A " + tag, "Read B " + tag);
        // A long click starts selection mode with one row; a click on the second row's profile
        // area adds it, which is why the title counts 2.
        row("Read A " + tag).findViewById(R.id.view_main_container).performLongClick();
        host.step();
        click(row("Read B " + tag).findViewById(R.id.container_profile));
        assertEquals("2", main.actionMode.getTitle().toString());
        toolbarAction(R.id.action_read);
        assertTrue(waitFor(() -> server("INBOX", "Read A " + tag).contains(Flags.Flag.SEEN)
                && server("INBOX", "Read B " + tag).contains(Flags.Flag.SEEN)));
        // Running the action ends selection mode, which leaves the activity's actionMode field
        // null.
        assertEquals(null, main.actionMode);
    }

    @Test
    public void swipeDeleteMovesToTrashAndUndoRestores() throws Exception {
        String subject = "Delete " + tag;
        deliver("bob@example.test", subject);
        launch(subject);
        click(row(subject).findViewById(R.id.btn_delete));
        // This first delete asks for confirmation because the "don't ask" flag was cleared with
        // the Paper store in setUp.
        clickInDialog(R.id.tv_ok);
        assertTrue(waitFor(() -> row(subject) == null));
        assertTrue(waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null));
        click(main.findViewById(com.google.android.material.R.id.snackbar_action));
        assertTrue(waitFor(() -> row(subject) != null));
        // After the undo the mail is still in the server INBOX, so nothing reaches the server
        // before the snackbar is gone.
        assertTrue(server("INBOX", subject) != null);

        click(row(subject).findViewById(R.id.btn_delete));
        // Ticking the box stores "don't ask again"; the next delete below relies on it and skips
        // the dialog.
        clickInDialog(R.id.cb_confirm);
        clickInDialog(R.id.tv_ok);
        assertTrue(waitFor(() -> row(subject) == null));
        host.waitMillis(4000); // the snackbar times out: now the server is told
        assertTrue(waitFor(() -> server("Trash", subject) != null && server("INBOX", subject) == null));
        String another = "Delete 2 " + tag;
        deliver("bob@example.test", another);
        pullToRefresh();
        assertRows(another);
        click(row(another).findViewById(R.id.btn_delete)); // "don't ask again": no confirm
        assertTrue(waitFor(() -> row(another) == null));

        // The Trash folder is opened by the nav item whose text is the trash string, since no id
        // picks out the folder.
        click(find(main.findViewById(R.id.nav_view_content), R.id.nav_text, main.getString(R.string.trash)));
        assertTrue(waitFor(() -> row(subject) != null));
        host.waitMillis(3000); // the trash's first sync settles
        assertTrue(waitFor(() -> row(subject) != null));
        click(row(subject).findViewById(R.id.btn_delete)); // in the trash: deleted for good
        assertTrue(waitFor(() -> row(subject) == null));
        assertTrue(waitFor(() -> server("Trash", subject) == null));
    }

    @Test
    public void spamListsTheSenderAndItsNextMailGoesToSpam() throws Exception {
        // A sender unique to this run, so the blacklist check and the routing of its next mail to
        // Junk cannot come from older runs.
        String sender = "spammer-" + tag + "@example.test";
        deliver(sender, "Spam 1 " + tag);
        launch("Spam 1 " + tag);
        row("Spam 1 " + tag).findViewById(R.id.view_main_container).performLongClick();
        host.step();
        toolbarAction(R.id.action_spam);
        clickInDialog(R.id.tv_ok);
        assertTrue(waitFor(() -> row("Spam 1 " + tag) == null));
        host.waitMillis(4000);
        assertTrue(waitFor(() -> server("Junk", "Spam 1 " + tag) != null));
        assertTrue(waitFor(() -> blackList().contains(sender)));

        deliver(sender, "Spam 2 " + tag);
        pullToRefresh();
        // The second mail from the listed sender must end up in Junk, not the INBOX, once the
        // refresh has run, and it must never show as a row.
        assertTrue(waitFor(() -> server("Junk", "Spam 2 " + tag) != null && server("INBOX", "Spam 2 " + tag) == null));
        assertFalse(row("Spam 2 " + tag) != null);
    }

    @Test
    public void moveSendsTheMailToTheChosenServerFolder() throws Exception {
        String subject = "Move " + tag;
        deliver("bob@example.test", subject);
        launch(subject);
        click(row(subject).findViewById(R.id.btn_move));
        // The move dialog's spam button sends the mail to the server's Junk folder after the same
        // 4-second delay as a delete.
        clickInDialog(R.id.btn_spam);
        assertTrue(waitFor(() -> row(subject) == null));
        host.waitMillis(4000);
        assertTrue(waitFor(() -> server("Junk", subject) != null && server("INBOX", subject) == null));
    }

    @Test
    public void snoozedMailLeavesTheListAndShowsUnderSnoozed() throws Exception {
        String subject = "Snooze " + tag;
        deliver("bob@example.test", subject);
        launch(subject);
        row(subject).findViewById(R.id.view_main_container).performLongClick();
        host.step();
        toolbarAction(R.id.action_snooze);
        // Tomorrow at 8:00 is the snooze time; the mail must stay out of the inbox even after a
        // refresh pulls from the server again.
        clickInDialog(R.id.item_tomorrow);
        assertTrue(waitFor(() -> row(subject) == null));
        pullToRefresh();
        host.waitMillis(3000);
        assertTrue(row(subject) == null);
        click(find(main.findViewById(R.id.nav_view_content), R.id.nav_text, main.getString(R.string.snoozed)));
        host.waitMillis(500);
        assertTrue(waitFor(() -> row(subject) != null));
        // Under Snoozed the row's preview begins with the snoozed_util text instead of the mail
        // body.
        assertTrue(((TextView) row(subject).findViewById(R.id.tv_short_mail_content)).getText().toString()
                .startsWith(main.getString(R.string.snoozed_util)));
    }

    @Test
    public void unreadFilterShowsOnlyUnreadMails() throws Exception {
        deliver("bob@example.test", "Unread " + tag);
        deliver("bob@example.test", "Seen " + tag);
        // The flag is set on the server before launch, so the app's first sync sees one read and
        // one unread mail.
        setSeen("Seen " + tag);
        launch("Unread " + tag, "Seen " + tag);
        click(main.findViewById(R.id.btn_filter));
        clickInDialog(R.id.btn_unread);
        assertTrue(waitFor(() -> row("Seen " + tag) == null));
        assertTrue(row("Unread " + tag) != null);
        // The filter also changes the second title line to the unread_mail string.
        assertEquals(main.getString(R.string.unread_mail), ((TextView) main.findViewById(R.id.tv_title_2)).getText().toString());
    }

    @Test
    public void theMoreButtonIsOnScreenAndAnUnreadSearchListsOnlyUnreadMails() throws Exception {
        deliver("bob@example.test", "Unread needle " + tag);
        deliver("bob@example.test", "Seen needle " + tag);
        setSeen("Seen needle " + tag);
        launch("Unread needle " + tag, "Seen needle " + tag);
        click(main.findViewById(R.id.btn_search));
        // a tap where the button shows on the 320dp-wide screen
        View more = main.findViewById(R.id.btn_more_condition);
        View screen = main.getWindow().getDecorView();
        int[] at = new int[2];
        more.getLocationInWindow(at);
        // The button must lie fully inside the screen width, so a layout that pushes it off the
        // edge fails here.
        assertTrue(at[0] >= 0 && at[0] + more.getWidth() <= screen.getWidth());
        float x = at[0] + more.getWidth() / 2f, y = at[1] + more.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real touch at the button's centre goes through the decor view; performClick would
        // bypass hit-testing and pass even for a covered or off-screen button.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        host.step();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_second_condition).getVisibility());
        click(main.findViewById(R.id.cb_unread));
        // with nothing typed yet, the tick alone filters the folder's mails
        assertTrue(waitFor(() -> row("Unread needle " + tag) != null));
        assertTrue(row("Seen needle " + tag) == null);
        ((EditText) main.findViewById(R.id.edt_search)).setText("needle " + tag);
        click(main.findViewById(R.id.btn_search_go));
        assertTrue(waitFor(() -> row("Unread needle " + tag) != null));
        assertTrue(row("Seen needle " + tag) == null);
    }

    @Test
    public void searchFindsBySubjectAndBySenderInAFolder() throws Exception {
        String sender = "finder-" + tag + "@example.test";
        deliver("bob@example.test", "Needle " + tag);
        deliver(sender, "Trashed " + tag);
        launch("Needle " + tag);
        click(main.findViewById(R.id.btn_search));
        EditText query = main.findViewById(R.id.edt_search);
        query.setText("Needle " + tag);
        click(main.findViewById(R.id.btn_subject));
        click(main.findViewById(R.id.btn_search_go));
        assertTrue(waitFor(() -> row("Needle " + tag) != null));

        String trashed = "Trashed " + tag;
        Store store = AppHost.mailbox("alice");
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_WRITE);
        // The mail is copied, not moved, so it stays in the INBOX too; only the folder filter
        // below keeps the Needle mail out of the results.
        inbox.copyMessages(inbox.search(new SubjectTerm(trashed)), store.getFolder("Trash"));
        store.close();
        query.setText(sender);
        click(main.findViewById(R.id.btn_from));
        click(main.findViewById(R.id.btn_more_condition));
        click(main.findViewById(R.id.btn_search_folder));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The folder is picked by its label in the dialog's view tree, with id 0 so any TextView
        // with that text matches.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, main.getString(R.string.trash)));
        click(main.findViewById(R.id.btn_search_go));
        assertTrue(waitFor(() -> row(trashed) != null));
        assertTrue(row("Needle " + tag) == null);
        // Back removes the search fragment, after which row reads the main list again and finds
        // the Needle mail there.
        main.onBackPressed();
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_search_container) == null
                && row("Needle " + tag) != null));
    }
}
