/*
 * Drives the whole app from its launcher through AppHost, with mail placed on the local IMAP and
 * SMTP server by deliver and appendToSent before each launch. setUp gives every test a fresh
 * process and an empty store. startSignedIn then waits out the splash, signs in through the
 * screens the app opens itself, and waits until the inbox list holds the expected subject. The
 * helpers read state only through the top activity or dialog: list finds the fragment in the main
 * container, listShows scans its adapter, and text looks in a dialog before the activity. Loading
 * runs off the main thread, so most checks poll with host.await.
 */
package com.selnodor.email.clientemail.emailbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.AccountManager;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;
import com.selnodor.email.clientemail.emailbox.ui.compose.ComposeMailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.confirmexit.ConfirmExitActivity;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.signin.SignInHomeActivityMailBox;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Properties;
import java.util.UUID;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import app.core.SignInConfigRepository;
import configserver.ConfigServer;
import io.paperdb.Paper;

/**
 * The app from its launcher against the local mail server (stubs/mailserver) and the config server
 * stand-in: first start, sign-in, the inbox and the main screen's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMailBoxTest {
    private static final String ALICE = "alice@example.test";
    private static final String BOB = "bob@example.test";
    private static final String ERIN = "erin@example.test";
    private HttpServer configServer;
    private AppHost host;
    /**
     * Appended to every subject a test delivers, so listShows matches only mail sent by this test
     * instance and not mail that other tests left on the server.
     */
    private final String token = UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        Paper.book().destroy(); // a first start
        // Port 0 lets the system pick a free port; the port actually bound is read back from
        // getAddress on the next line.
        configServer = ConfigServer.start(0, new File("stubs/configserver/configs.properties"));
        // Written after destroy, which would otherwise erase it, so the app finds the config
        // server at the port just bound.
        Paper.book().write(SignInConfigRepository.KEY_CONFIG_SERVER_URL, "http://127.0.0.1:" + configServer.getAddress().getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Stopped with no delay, so the next test can start its own server on a new port.
        configServer.stop(0);
        AppHost.newProcess(); // the process ends: no singletons are left to the next test
    }

    /**
     * Each call builds a new Session; mail.smtps.auth makes the smtps transport log in with the
     * user and password given to connect.
     */
    private static Session session() {
        Properties props = new Properties();
        props.put("mail.smtps.auth", "true");
        return Session.getInstance(props);
    }

    private static Transport smtp() throws Exception {
        Transport transport = session().getTransport("smtps");
        // Connects as BOB to the local SMTPS port; the caller must close the returned transport.
        transport.connect("127.0.0.1", 3465, BOB, "bob-secret");
        return transport;
    }

    /** bob sends a mail to alice over SMTP. */
    static void deliver(String subject) throws Exception {
        MimeMessage message = new MimeMessage(session());
        message.setFrom(new InternetAddress(BOB));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(ALICE));
        message.setSubject(subject);
        message.setText("Body of " + subject);
        // try-with-resources closes the SMTP connection even when sendMessage throws.
        try (Transport transport = smtp()) {
            transport.sendMessage(message, message.getAllRecipients());
        }
    }

    /** Signs in through the sign-in screens the app opened, with the "Other" provider. */
    private void signIn(String email, String password) {
        // On a first start the app opens sign-in by itself, so this waits for that screen rather
        // than launching it.
        assertTrue(host.await(() -> host.top(SignInHomeActivityMailBox.class) != null));
        SignInHomeActivityMailBox signIn = host.top(SignInHomeActivityMailBox.class);
        signIn.findViewById(R.id.item_other).performClick();
        // Runs the click's pending work so the email form is on screen before its fields are
        // filled.
        host.step();
        ((EditText) signIn.findViewById(R.id.edt_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.edt_password)).setText(password);
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // The sign-in counts as done only once the main screen is on top, which also covers the
        // server round trip.
        assertTrue(host.await(() -> host.top(MainActivityMailBox.class) != null));
    }

    private MailFragment list() {
        return (MailFragment) host.top(MainActivityMailBox.class).getSupportFragmentManager().findFragmentById(R.id.frm_container);
    }

    private boolean listShows(String subject) {
        MailFragment fragment = list();
        // Returns false instead of throwing while the fragment or its adapter is still missing, so
        // the check can be polled with host.await.
        if (fragment == null || fragment.adapter == null) return false;
        for (Email email : fragment.adapter.getItems()) if (subject.equals(email.subject)) return true;
        return false;
    }

    /** alice keeps a mail in her Sent folder. */
    static void appendToSent(String subject) throws Exception {
        // Writes straight into ALICE's Sent folder over IMAPS; the finally block closes the store
        // even if the append fails.
        Store store = session().getStore("imaps");
        store.connect("127.0.0.1", 3993, ALICE, "alice-secret");
        try {
            MimeMessage message = new MimeMessage(session());
            message.setFrom(new InternetAddress(ALICE));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(BOB));
            message.setSubject(subject);
            message.setText("Body of " + subject);
            message.setSentDate(new java.util.Date());
            Folder sent = store.getFolder("Sent");
            sent.appendMessages(new Message[]{message});
        } finally {
            store.close();
        }
    }

    private MainActivityMailBox main() {
        return host.top(MainActivityMailBox.class);
    }

    /** The launcher started anew, past the splash, signed in as the given user, the inbox shown. */
    private MainActivityMailBox startSignedIn(String email, String password, String subject) throws Exception {
        host = AppHost.start();
        host.waitMillis(2500); // the splash
        signIn(email, password);
        // Sign-in is complete only when the subject delivered before launch shows in the first
        // inbox load.
        assertTrue(host.await(() -> listShows(subject)));
        return main();
    }

    /** Measures and lays out the screen, so the list has rows. */
    private void layout() {
        // Gives the whole window an exact 480 by 800 measure and layout; without it the
        // RecyclerView has no child views, so getChildAt(0) and scrolling would find nothing.
        View root = main().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The text of a view on the screen (a dialog over the activity, else the activity). */
    private String text(int id) {
        // The shown screen is searched first so a dialog's view wins, with the top activity as the
        // fallback; the cast assumes the id belongs to a TextView.
        View view = host.screen().findViewById(id);
        if (view == null) view = host.top().findViewById(id);
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void firstStartSignsInAndListsTheInbox() throws Exception {
        deliver("Hello " + token);
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "Hello " + token);
        // The header must show the inbox title and the signed-in address, and the list fragment
        // must be of the inbox type.
        assertEquals(main.getString(R.string.inbox), text(R.id.tv_title));
        assertEquals(ALICE, text(R.id.tv_mail_address));
        assertTrue(list() instanceof folders.InboxFragment);
    }

    @Test
    public void backFromSignInWithoutAccountClosesTheApp() throws Exception {
        host = AppHost.start();
        host.waitMillis(2500);
        assertTrue(host.await(() -> host.top(SignInHomeActivityMailBox.class) != null));
        // Back on sign-in with no stored account must end the app; isEmpty is polled until no
        // activity is left.
        host.top().onBackPressed();
        assertTrue(host.await(host::isEmpty));
    }

    @Test
    public void restartWithAccountShowsTheStoredList() throws Exception {
        deliver("Stored " + token);
        startSignedIn(ALICE, "alice-secret", "Stored " + token);
        // The main screen is closed and a new process begins; with the network switched off below,
        // the list can only be filled from what the first run stored.
        host.top().finish();
        host.step();
        AppHost.newProcess();
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) main0().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null); // offline: the rows can only come from the database
        host = AppHost.start();
        host.waitMillis(2500);
        assertTrue(host.await(() -> main() != null && listShows("Stored " + token)));
    }

    /**
     * The application of the current test, used only to reach the ConnectivityManager shadow.
     */
    private static android.app.Application main0() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void switchingToSentListsTheSentMail() throws Exception {
        deliver("Inbox " + token);
        // Placed on the server before launch, so the Sent folder's first load already contains it.
        appendToSent("Sent " + token);
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "Inbox " + token);
        LinearLayout folders = main.findViewById(R.id.llFolder);
        assertTrue(host.await(() -> folders.getChildCount() >= 6)); // the account's folders from the server
        View sent = null;
        // The loop has no break, so if several folders have type 2 the last one is clicked; type 2
        // maps to SentFragment, as eachFolderTypeOpensItsFragment checks.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (((EmailFolder) folders.getChildAt(i).getTag()).folderType == 2) sent = folders.getChildAt(i);
        }
        sent.performClick();
        // A folder click must swap the fragment, show the folder's display name as the title and
        // close the drawer.
        assertTrue(host.await(() -> list() instanceof folders.SentFragment && listShows("Sent " + token)));
        assertEquals(((EmailFolder) sent.getTag()).displayName, text(R.id.tv_title));
        assertTrue(host.await(() -> !((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)));
    }

    @Test
    public void eachFolderTypeOpensItsFragment() throws Exception {
        deliver("Types " + token);
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "Types " + token);
        // Index type - 1 holds the fragment class expected for each folder type: for example, type
        // 3 gives ArchiveFragment and type 8 gives OtherFolderFragment.
        Class<?>[] fragments = {folders.InboxFragment.class, folders.SentFragment.class, folders.ArchiveFragment.class,
                folders.DraftsFragment.class, folders.SpamFragment.class, folders.TrashFragment.class,
                folders.StarredFragment.class, folders.OtherFolderFragment.class};
        for (int type = 1; type <= 8; type++) {
            // Every folder gets the same "INBOX" argument and only its name and type change, so
            // each switch is told apart by the title "Folder n" and by getMailboxType.
            main.switchMailFolder(new EmailFolder("Folder " + type, null, "INBOX", null, type));
            // A step runs the pending work so that list() sees the new fragment.
            host.step();
            assertEquals(fragments[type - 1], list().getClass());
            assertEquals(type, list().getMailboxType());
            assertEquals("Folder " + type, text(R.id.tv_title));
        }
    }

    @Test
    public void pullToRefreshPicksUpANewMail() throws Exception {
        deliver("First " + token);
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "First " + token);
        // Delivered after the first load, so only a refresh can bring it into the list.
        deliver("Later " + token);
        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener; calling
        // that listener directly does what a finished pull does, with no touch gesture needed.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh(); // the pull is done
        assertTrue(host.await(() -> listShows("Later " + token)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Sixteen mails with subjects Page 00 to Page 15, delivered in that order.
        for (int i = 0; i < 16; i++) deliver(String.format("Page %02d %s", i, token));
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "Page 15 " + token);
        // The first load holds 15 rows, so of the 16 mails, Page 00 (the first delivered) is not
        // listed yet.
        assertEquals(15, list().adapter.getItems().size());
        layout();
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        // Scrolling far past the end reaches the last row, and that is what asks for the next
        // page.
        rows.scrollBy(0, 20000);
        assertTrue(host.await(() -> listShows("Page 00 " + token)));
        // More than 15 rows shows that a second page was added to the first rather than replacing
        // it.
        assertTrue(list().adapter.getItems().size() > 15);
    }

    @Test
    public void accountsAreAddedSwitchedAndRemoved() throws Exception {
        deliver("Alice " + token);
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "Alice " + token);
        main.findViewById(R.id.btn_theme_store).performClick(); // add an account
        // An added account uses the same sign-in screens, after which the main screen shows the
        // new address.
        signIn(ERIN, "erin-secret");
        assertTrue(host.await(() -> ERIN.equals(text(R.id.tv_mail_address))));
        main.findViewById(R.id.btn_theme_store).performClick();
        signIn(BOB, "bob-secret");
        assertTrue(host.await(() -> BOB.equals(text(R.id.tv_mail_address))));

        // Opens the accounts dialog, which should list one row for each of the three accounts now
        // signed in.
        main.findViewById(R.id.btn_all_account_mail).performClick();
        host.step();
        RecyclerView accounts = host.screen().findViewById(R.id.rv_accounts);
        // layoutDialog always returns false: while the three rows are missing, it lays the dialog
        // out and lets await poll again.
        assertTrue(host.await(() -> accounts.getChildCount() == 3 || layoutDialog(accounts)));
        View aliceRow = rowOf(accounts, ALICE);
        // Tapping ALICE's row must make that account current again and reload its inbox.
        aliceRow.findViewById(R.id.cv_container).performClick();
        assertTrue(host.await(() -> ALICE.equals(text(R.id.tv_mail_address)) && listShows("Alice " + token)));

        removeInDialog(main, ERIN); // another account: alice stays current
        assertEquals(ALICE, AccountManager.getCurrentAccountEmail());
        // Waits past any delayed update, to check that removing an account that is not current
        // leaves the header unchanged.
        host.waitMillis(600);
        assertEquals(ALICE, text(R.id.tv_mail_address));

        // Removing the current account must switch to the only one left, BOB.
        removeInDialog(main, ALICE);
        assertTrue(host.await(() -> BOB.equals(text(R.id.tv_mail_address))));

        main.findViewById(R.id.btn_sign_out).performClick(); // the last account
        host.step();
        // tv_ok confirms the sign-out dialog; with no account left, the app returns to sign-in.
        host.screen().findViewById(R.id.tv_ok).performClick();
        assertTrue(host.await(() -> host.top(SignInHomeActivityMailBox.class) != null));
    }

    /** Opens the accounts dialog and removes the account's row, confirmed. */
    private void removeInDialog(MainActivityMailBox main, String email) {
        main.findViewById(R.id.btn_all_account_mail).performClick();
        host.step();
        RecyclerView again = host.screen().findViewById(R.id.rv_accounts);
        layoutDialog(again);
        host.waitMillis(600); // the row ignores a tap within 500 ms of the last one (AppUtils.isFastClick)
        rowOf(again, email).findViewById(R.id.btn_remove).performClick();
        host.step();
        // The loop keeps the last AlertDialog that is still showing, which is the confirmation the
        // remove button just opened.
        androidx.appcompat.app.AlertDialog confirm = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) confirm = (androidx.appcompat.app.AlertDialog) dialog;
        }
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Measures the dialog's root at most 480 by 800 and lays it out at its measured size so its
     * RecyclerView creates rows; it returns false so it can sit at the end of an || inside
     * host.await.
     */
    private static boolean layoutDialog(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return false;
    }

    /**
     * Searches only the rows that are laid out, matching the address text exactly; if no row
     * matches, the test fails with the email in the message.
     */
    private static View rowOf(RecyclerView accounts, String email) {
        for (int i = 0; i < accounts.getChildCount(); i++) {
            View row = accounts.getChildAt(i);
            if (email.equals(((android.widget.TextView) row.findViewById(R.id.tv_email_address)).getText().toString())) return row;
        }
        throw new AssertionError("no row for " + email);
    }

    @Test
    public void composeResultShowsSendingThenTheSendResult() throws Exception {
        deliver("Compose " + token);
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "Compose " + token);
        main.findViewById(R.id.btn_compose_mail).performClick();
        assertTrue(host.await(() -> host.top(ComposeMailActivityMailBox.class) != null));
        assertEquals(1, host.top().getIntent().getIntExtra("TYPE_FROM", 0));
        // Finishing compose with RESULT_OK must make the main screen show the sending state and
        // its progress row.
        host.top().setResult(android.app.Activity.RESULT_OK);
        host.top().finish();
        assertTrue(host.await(() -> main() != null));
        assertEquals(main.getString(R.string.sending_email), text(R.id.tvState));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llProgress).getVisibility());
        ui.CacheEntry sent = new ui.CacheEntry(); // what ImapMailService posts when the send is done
        sent.success = true;
        // A successful CacheEntry with ScreenType.OTHER must move the state text from sending to
        // sent.
        sent.screenType = core.ScreenType.OTHER;
        org.greenrobot.eventbus.EventBus.getDefault().post(sent);
        host.step();
        assertEquals(main.getString(R.string.sent_mail), text(R.id.tvState));
    }

    @Test
    public void tappingMailsOpensTheDetailAndEveryFifthShowsTheInterstitialFirst() throws Exception {
        deliver("Open " + token);
        MainActivityMailBox main = startSignedIn(ALICE, "alice-secret", "Open " + token);
        // Five opens in a row trace the ads counter: after opens 1 to 4 it reads 2, 3, 4 and 5,
        // and the fifth open resets it to 1.
        for (int open = 1; open <= 5; open++) {
            // Laid out on every pass so that row 0 exists when it is tapped.
            layout();
            RecyclerView rows = main.findViewById(R.id.recyclerView);
            // The first row's id is read before the tap, and the detail intent must carry it as
            // PASS_EMAIL_ID_IN_REALM.
            String firstId = list().adapter.getItems().get(0).emailId;
            rows.getChildAt(0).findViewById(R.id.view_main_container).performClick();
            assertTrue(host.await(() -> host.top(MailDetailActivityMailBox.class) != null));
            android.content.Intent intent = host.top().getIntent();
            assertEquals(firstId, intent.getStringExtra("PASS_EMAIL_ID_IN_REALM"));
            assertTrue(intent.getStringArrayListExtra("LIST_MAILS_ID").size() > 0);
            assertEquals(open == 5 ? 1 : open + 1, app.core.AppPreferences.getInstance().getAdsCount());
            host.top().finish();
            assertTrue(host.await(() -> main() != null));
        }
    }

    @Test
    public void backOpensTheExitScreenAndHomeReturns() throws Exception {
        deliver("Exit " + token);
        startSignedIn(ALICE, "alice-secret", "Exit " + token);
        main().onBackPressed();
        assertTrue(host.await(() -> host.top(ConfirmExitActivity.class) != null));
        host.waitMillis(200); // the native ad
        assertEquals("Advertiser", text(R.id.ad_advertiser)); // the ad's advertiser, not its price
        // btn_home must leave the exit screen and bring back the main screen with its list.
        host.top().findViewById(R.id.btn_home).performClick();
        assertTrue(host.await(() -> main() != null && listShows("Exit " + token)));
    }
}
