/*
 * Opens ReplyActivityMailBox on a mail stored in the local database and checks how it fills the
 * reply: recipients, the counted Re subject and the quoted body. A second test opens it on an id
 * that is not stored. The reply helper sets a current account and passes the mail id, INBOX and
 * the reply type as intent extras before running setup().
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static com.selnodor.email.clientemail.emailbox.AppHost.db;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.data.AccountManager;
import app.data.EmailRepository;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReplyActivityMailBoxTest {

    private static ReplyActivityMailBox reply(String emailId, int type) {
        AccountManager.setCurrentAccount(new Account("alice@example.test", 4));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivityMailBox.class)
                .putExtra("PASS_EMAIL_ID_IN_REALM", emailId)
                .putExtra("pass_email_folder_name", "INBOX")
                .putExtra("type_repty_mail", type);
        return Robolectric.buildActivity(ReplyActivityMailBox.class, intent).setup().get();
    }

    @Test
    public void replyAllAddressesTheSenderAndTheOthersAndQuotesTheOriginal() throws Exception {
        Email original = new Email("<plans@example.test>");
        original.folderName = "INBOX";
        original.accountEmail = "alice@example.test";
        original.fromAddress = "bob@example.test";
        original.fromName = "Bob";
        original.subject = "Re[10]: Plans";
        original.body = "<p>See you at noon</p>";
        original.dateLong = System.currentTimeMillis();
        original.toAddress = new ArrayList<>(Arrays.asList(new Contact("alice@example.test"), new Contact("carol@example.test")));
        original.ccAddress = new ArrayList<>(Collections.singletonList(new Contact("dave@example.test")));
        // Stored before the screen opens, because the reply screen loads the original by the id
        // and folder in its intent.
        db(() -> EmailRepository.getInstance().database.getEmailDao().insertAll(Collections.singletonList(original)));

        // Type 2 gives the reply-all result asserted below. bob, the sender, goes to To; carol and
        // dave go to CC; and alice, the signed-in account, is left out.
        ReplyActivityMailBox reply = reply(original.emailId, 2);
        answer(() -> reply.sourceEmail);
        assertEquals(Collections.singletonList(new Contact("bob@example.test")), answer(() ->
                reply.inputToMailsView.isContactListEmpty() ? null : reply.inputToMailsView.getListContact()));
        assertEquals(Arrays.asList(new Contact("carol@example.test"), new Contact("dave@example.test")),
                reply.inputCcMailsView.getListContact());
        // The counter in Re[10] goes up by one, giving Re[11] rather than another "Re:" prefix.
        assertEquals("Re[11]: Plans", reply.edtSubject.getText().toString());

        reply.edtComposeMail.setText("Fine");
        // The full body is the new text's HTML, then the sender's address line, then the original
        // body inside a left-bordered div.
        reply.buildBodyHtml();
        assertTrue(reply.fullBody.startsWith(reply.bodyHtml));
        assertTrue(reply.fullBody.contains("bob@example.test:<br/><div style=\"border-left: 1px solid #4b89dc;"));
        assertTrue(reply.fullBody.endsWith("<p>See you at noon</p></div>"));
        // The detail button makes the original's detail section visible.
        tap(reply.btnShowDetailMail);
        assertEquals(View.VISIBLE, reply.lnlDetailMail.getVisibility());
    }

    @Test
    public void aMailThatIsNotStoredLeavesABlankReply() {
        // An id with no stored mail. The screen still opens, builds a body without the text
        // "null", leaves the subject empty and accepts a typed recipient.
        ReplyActivityMailBox reply = reply("<gone@example.test>", 1);
        ComposeTestSupport.type(reply.inputToMailsView, "bob@example.test ");
        reply.buildBodyHtml();
        assertFalse(reply.fullBody.contains("null"));
        assertEquals("", reply.edtSubject.getText().toString());
        assertEquals(1, reply.inputToMailsView.getListContact().size());
    }
}
