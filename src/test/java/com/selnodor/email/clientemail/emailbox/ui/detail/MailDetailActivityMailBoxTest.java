/*
 * Robolectric tests of the mail detail screen, opened on mails that DetailMail.store returns for
 * alice and the tag. Each test delivers mail with DetailMail.deliver, stores it, opens the detail
 * at an index and reads the page view that DetailMail.page returns. The four tests cover the
 * header and fetched HTML body, the offline retry path, the Cc details with their contact chip,
 * and paging through the pager followed by reply-all. All test text carries the per-instance tag,
 * so mail left on the mailbox by other tests or runs never matches the assertions.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.mail.detail.MailDetailFragment;

import app.data.EmailRepository;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.compose.ReplyActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.customview.MoreInfoToCcBccDetailMailView;
import com.selnodor.email.clientemail.emailbox.ui.detail.contact.DetailContactActivityMailBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The detail opened by the list's intent on mails that the list stored without their body.
 */
@RunWith(RobolectricTestRunner.class)
public class MailDetailActivityMailBoxTest {
    /**
     * A base-36 rendering of the current nanosecond clock. JUnit builds a new instance per test,
     * so every test gets its own tag, and DetailMail.store picks only the mails carrying it.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    private Account alice;

    @Before
    public void setUp() {
        // Signed in again before every test, since each test works on a fresh instance with its
        // own alice field.
        alice = AppHost.signIn("alice", true);
    }

    @Test
    public void showsTheHeaderAndTheFetchedHtmlBody() throws Exception {
        // The last two arguments are the attachment name and bytes, as the attachment test passes
        // them; null means a mail with no attachment.
        DetailMail.deliver("Bob <bob@example.test>", "Hello " + tag, "<p>Hi <b>" + tag + "</b></p>", null, null);
        List<Email> mails = DetailMail.store(alice, tag);
        View page = DetailMail.page(DetailMail.open(mails, 0));

        assertEquals("Hello " + tag, text(page, R.id.tv_subject));
        assertEquals("Bob", text(page.findViewById(R.id.tv_from_mail), R.id.tv_content));
        ShadowWebView body = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_content_mail));
        // The WebView's last loadDataWithBaseURL call must hold the bold tag, which shows that the
        // HTML body was fetched and rendered as markup.
        assertTrue(answer(() -> body.getLastLoadDataWithBaseURL()).data.contains("<b>" + tag + "</b>"));
        // The supplier returns the database row only once isUnRead is false, so this passes only
        // after opening the mail has marked it read in the INBOX row.
        assertEquals(mails.get(0), answer(() -> {
            Email row = AppHost.db(() -> EmailRepository.getInstance().database.getEmailDao().getEmail(mails.get(0).emailId, "INBOX"));
            return row.isUnRead ? null : row;
        }));
    }

    @Test
    public void offlineShowsRetryWhichFetchesTheBodyOnceOnline() throws Exception {
        DetailMail.deliver("Bob <bob@example.test>", "Later " + tag, "<p>later " + tag + "</p>", null, null);
        List<Email> mails = DetailMail.store(alice, tag);
        // The shadowed connectivity service lets the test decide what the app sees as the active
        // network.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // With no active network at open time the body fetch cannot run, so the page must show
        // retry_view instead of a body.
        network.setActiveNetworkInfo(null);
        View page = DetailMail.page(DetailMail.open(mails, 0));
        assertEquals(View.VISIBLE, answer(() -> page.findViewById(R.id.retry_view).getVisibility() == View.VISIBLE ? View.VISIBLE : null).intValue());

        // The network has to be online before the retry click; otherwise the retry would land back
        // on the offline state.
        network.setActiveNetworkInfo(online);
        page.findViewById(R.id.btn_retry).performClick();
        ShadowWebView body = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_content_mail));
        assertTrue(answer(() -> body.getLastLoadDataWithBaseURL()).data.contains("later " + tag));
        // A successful retry hides the retry view again, so the test checks both the body and the
        // hidden retry view.
        assertEquals(View.GONE, page.findViewById(R.id.retry_view).getVisibility());
    }

    @Test
    public void detailsShowTheCcAndItsChipOpensTheContactWithItsAddress() throws Exception {
        DetailMail.deliver("Bob <bob@example.test>", "Cc " + tag, "<p>cc</p>", null, null);
        List<Email> mails = DetailMail.store(alice, tag);
        MailDetailActivityMailBox activity = DetailMail.open(mails, 0);
        View page = DetailMail.page(activity);
        // Tapping tv_details expands more_info_cc_bcc_view, and the Cc title and chip asserted
        // below live in that view.
        page.findViewById(R.id.tv_details).performClick();

        assertEquals(View.VISIBLE, page.findViewById(R.id.more_info_cc_bcc_view).getVisibility());
        assertEquals("Cc:", text(page, R.id.tv_title_cc_bcc));
        View chip = page.findViewById(R.id.tv_cc_bcc_mail);
        assertEquals("Carol", text(chip, R.id.tv_content));
        // The chip click must start DetailContactActivityMailBox with the bare address under
        // EXTRA_CONTACT_EMAIL, even though the chip itself shows the name.
        chip.performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailContactActivityMailBox.class.getName(), contact.getComponent().getClassName());
        assertEquals("carol@example.test", contact.getStringExtra("EXTRA_CONTACT_EMAIL"));

        // bound to a mail without To, then to this one again: its To chip shows, the placeholder goes
        MoreInfoToCcBccDetailMailView details = page.findViewById(R.id.more_info_cc_bcc_view);
        // A throwaway Email that is never stored; its empty To and Cc lists drive the details view
        // into its no-recipient state before it is rebound.
        Email noTo = new Email("none");
        noTo.folderName = "INBOX";
        noTo.toAddress = new ArrayList<>();
        noTo.ccAddress = new ArrayList<>();
        details.bindEmail(noTo);
        details.bindEmail(mails.get(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_to_mail).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_receipt).getVisibility());
    }

    @Test
    public void pagingMovesToTheNextMailWhichRepliesGoTo() throws Exception {
        DetailMail.deliver("Bob <bob@example.test>", "A " + tag, "<p>a</p>", null, null);
        DetailMail.deliver("Bob <bob@example.test>", "B " + tag, "<p>b</p>", null, null);
        List<Email> mails = DetailMail.store(alice, tag);
        // Sorting by subject fixes index 0 as "A" and index 1 as "B", whatever order the store
        // returned them in.
        mails.sort(Comparator.comparing(email -> email.subject));
        MailDetailActivityMailBox activity = DetailMail.open(mails, 0);

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idling the main looper lets the pager finish the page switch and create the second
        // fragment before its subject is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B " + tag, text(DetailMail.page(activity), R.id.tv_subject));
        // the host switching the shown page to another mail shows that mail
        ViewPager pager = activity.findViewById(R.id.view_pager);
        MailDetailFragment shown = (MailDetailFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        // The fragment is switched to mail A and then back to mail B, so the reply-all below must
        // use the mail the fragment shows now.
        shown.onMailChanged(mails.get(0).emailId, "INBOX");
        assertEquals("A " + tag, answer(() -> text(shown.getView(), R.id.tv_subject).startsWith("A ") ? text(shown.getView(), R.id.tv_subject) : null));
        shown.onMailChanged(mails.get(1).emailId, "INBOX");
        activity.findViewById(R.id.btn_reply_all).performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyActivityMailBox.class.getName(), reply.getComponent().getClassName());
        assertEquals(mails.get(1).emailId, reply.getStringExtra("PASS_EMAIL_ID_IN_REALM"));
        // Reply-all passes 2 under type_repty_mail; 0 is only the default used when the extra is
        // absent.
        assertEquals(2, reply.getIntExtra("type_repty_mail", 0));
    }

    /**
     * Casts without checking, so an id that is missing or is not a TextView fails the test with an
     * exception rather than an assertion.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
