/*
 * Checks that a forward keeps the original mail's attachment. alice sends bob a mail with a file
 * through the mail engine; bob signs in, finds it, and it is stored in the local database so
 * ForwardActivityMailBox can load it by id. The forward is addressed back to alice and sent.
 * alice's INBOX must then hold the "Fwd:" mail with the same file name.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static com.selnodor.email.clientemail.emailbox.AppHost.call;
import static com.selnodor.email.clientemail.emailbox.AppHost.db;
import static com.selnodor.email.clientemail.emailbox.AppHost.find;
import static com.selnodor.email.clientemail.emailbox.AppHost.signIn;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.mail;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.sendAndWait;
import static com.selnodor.email.clientemail.emailbox.ui.compose.ComposeTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.data.EmailRepository;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ForwardActivityMailBoxTest {
    /**
     * Base-36 text of System.nanoTime() appended to the subject, so the searches below match only
     * this run's mails.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @Test
    public void aForwardCarriesTheOriginalsAttachment() throws Exception {
        Account alice = signIn("alice", true);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes.txt");
        Files.write(file.toPath(), tag.getBytes());
        Email out = new Email("");
        out.accountEmail = alice.getAccountEmail();
        out.subject = "Report " + tag;
        out.body = "<p>Minutes attached</p>";
        out.toAddress = new ArrayList<>(Collections.singletonList(new Contact("bob@example.test")));
        // The path and the downloaded path both point at the file just written, and the size is
        // its length.
        EmailAttachmentFile attachment = new EmailAttachmentFile("minutes.txt", file.getPath(), file.length());
        attachment.setPathDownloaded(file.getPath());
        out.attachFiles = new ArrayList<>(Collections.singletonList(attachment));
        call(cb -> mail().sendEmailAsync(out, null, 1, cb, null));

        Account bob = signIn("bob", true);
        Email original = answer(() -> find(bob, "INBOX", "Report " + tag));
        // Stored locally because the forward screen loads the mail by the id passed under
        // PASS_EMAIL_ID_IN_REALM together with its folder name.
        db(() -> EmailRepository.getInstance().database.getEmailDao().insertAll(Collections.singletonList(original)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardActivityMailBox.class)
                .putExtra("PASS_EMAIL_ID_IN_REALM", original.emailId)
                .putExtra("pass_email_folder_name", "INBOX");
        ForwardActivityMailBox forward = Robolectric.buildActivity(ForwardActivityMailBox.class, intent).setup().get();
        // The lambda yields null while the forward screen's attachment list is empty, so the
        // checks below run only after the original's file is loaded.
        answer(() -> forward.attachments.isEmpty() ? null : forward.attachments);
        // The subject is the original's with "Fwd: " in front.
        assertEquals("Fwd: Report " + tag, forward.edtSubject.getText().toString());
        type(forward.inputToMailsView, "alice@example.test ");
        // The send must report success and leave RESULT_OK as the screen's result.
        assertTrue(sendAndWait(() -> shadowOf(forward).clickMenuItem(R.id.action_send)).success);
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());

        // alice signs in again so the lookup runs in her account. The forward must show up in her
        // INBOX with minutes.txt as its first attachment.
        signIn("alice", true);
        Email forwarded = answer(() -> find(alice, "INBOX", "Fwd: Report " + tag));
        assertEquals("minutes.txt", forwarded.attachFiles.get(0).getName());
    }
}
