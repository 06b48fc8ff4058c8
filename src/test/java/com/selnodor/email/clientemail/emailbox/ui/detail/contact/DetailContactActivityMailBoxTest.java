/*
 * Checks the contact screen opened for Bob by name and address. Tapping the address must start a
 * compose intent that carries a Contact with Bob's address. The search button then hands the
 * address to SearchMailOfAccountActivityMailBox, which is built from that intent and must list
 * Bob's tagged mail but not Carol's, so the search filters by sender.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.contact;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.ui.compose.ComposeMailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.detail.DetailMail;
import com.selnodor.email.clientemail.emailbox.ui.detail.contact.search.SearchMailOfAccountActivityMailBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailContactActivityMailBoxTest {

    @Test
    public void showsTheContactAndItsSearchListsTheSendersMails() throws Exception {
        String tag = Long.toString(System.nanoTime(), 36);
        AppHost.signIn("alice", true);
        DetailMail.deliver("Bob <bob@example.test>", "From bob " + tag, "<p>b</p>", null, null);
        DetailMail.deliver("Carol <carol@example.test>", "From carol " + tag, "<p>c</p>", null, null);
        // The intent targets the activity by package and class name, and supplies the two extras
        // the screen reads, name and address, just as the detail's Cc chip does.
        Intent intent = new Intent().setClassName("com.selnodor.email.clientemail.emailbox", DetailContactActivityMailBox.class.getName())
                .putExtra("EXTRA_CONTACT_NAME", "Bob").putExtra("EXTRA_CONTACT_EMAIL", "bob@example.test");
        DetailContactActivityMailBox contact = Robolectric.buildActivity(DetailContactActivityMailBox.class, intent).setup().get();
        assertEquals("Bob", ((TextView) contact.findViewById(R.id.tv_display_name)).getText().toString());
        contact.findViewById(R.id.tv_address_mail).performClick();
        Intent compose = shadowOf(contact).getNextStartedActivity();
        assertEquals(ComposeMailActivityMailBox.class.getName(), compose.getComponent().getClassName());
        // The recipient travels as a serialized Contact under EXTRA_TO_CONTACT, not as a plain
        // string.
        assertEquals("bob@example.test", ((Contact) compose.getSerializableExtra("EXTRA_TO_CONTACT")).email);

        // Pending main-thread work is run before the search click so the screen has settled.
        shadowOf(Looper.getMainLooper()).idle();
        contact.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(contact).getNextStartedActivity();
        assertEquals("bob@example.test", search.getStringExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT"));
        SearchMailOfAccountActivityMailBox list = Robolectric.buildActivity(SearchMailOfAccountActivityMailBox.class, search).setup().get();
        // The supplier is null until Bob's mail appears, so this waits for the asynchronous search
        // result before the negative check.
        answer(() -> lists(list, "From bob " + tag) ? true : null);
        // Checked only after Bob's mail is listed, so the absence of Carol's mail reflects the
        // finished search rather than an empty, still-loading list.
        assertFalse(lists(list, "From carol " + tag));
    }

    /**
     * A missing list view or adapter counts as not listed. Rows match on their toString ending
     * with the subject, so a longer subject that ends the same way would also match.
     */
    private static boolean lists(SearchMailOfAccountActivityMailBox activity, String subject) {
        ListView listView = activity.findViewById(R.id.lv_search_mails);
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().endsWith(subject)) return true;
        }
        return false;
    }
}
