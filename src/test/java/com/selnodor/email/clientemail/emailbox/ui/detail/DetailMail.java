/*
 * Sets up mail detail tests against a local mail server. deliver appends a MIME message to alice's
 * INBOX. store finds mails with the engine's search and writes them to the database the way the
 * list does. open starts MailDetailActivityMailBox with the extras the list sends, and page waits
 * until the pager's current fragment shows its mail. The calls must follow that order, since open
 * reads the ids that store returned.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail;

import static com.selnodor.email.clientemail.emailbox.AppHost.answer;
import static com.selnodor.email.clientemail.emailbox.AppHost.call;
import static com.selnodor.email.clientemail.emailbox.AppHost.db;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.data.EmailRepository;
import app.mail.imap.ImapMailService;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Puts mails in alice's inbox on the local mail server and stores them as the mail list does
 * (without a body), then opens the detail with the list's intent.
 */
public class DetailMail {
    /** Appends a mail to alice's inbox; attachment is a name and its bytes, or null. */
    public static void deliver(String from, String subject, String html, String attachName, byte[] attachBytes) throws Exception {
        // A session with empty properties is enough here, since the message is only built and
        // appended to a folder, never sent.
        Session session = Session.getInstance(new Properties());
        MimeMessage message = new MimeMessage(session);
        message.setFrom(from);
        message.setRecipients(Message.RecipientType.TO, "Alice <alice@example.test>");
        message.setRecipients(Message.RecipientType.CC, "Carol <carol@example.test>");
        message.setSubject(subject);
        MimeBodyPart body = new MimeBodyPart();
        body.setText(html, "UTF-8", "html");
        // The HTML part comes first. An attachment, when named, is added after it as an
        // octet-stream part with attachment disposition.
        MimeMultipart multipart = new MimeMultipart(body);
        if (attachName != null) {
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(attachBytes, "application/octet-stream")));
            attachment.setFileName(attachName);
            attachment.setDisposition("attachment");
            multipart.addBodyPart(attachment);
        }
        message.setContent(multipart);
        // saveChanges brings the headers in line with the content before the append.
        message.saveChanges();
        Store store = AppHost.mailbox("alice");
        Folder inbox = store.getFolder("INBOX");
        inbox.appendMessages(new Message[]{message});
        // The store is closed once the message is on the server, where the engine's search can
        // find it.
        store.close();
    }

    /** Finds the inbox mails whose subject holds text and stores them as the list does. */
    @SuppressWarnings("unchecked")
    public static List<Email> store(Account account, String text) {
        // call returns what the engine passes its callback, cast to a list of mails matching text
        // in INBOX; the flag arguments are passed as they stand.
        List<Email> mails = (List<Email>) call(cb -> ImapMailService.getInstance().searchEmailsAsync("INBOX", text,
                false, false, true, false, false, false, account, cb));
        for (Email email : mails) {
            email.type = 1;
        }
        db(() -> EmailRepository.getInstance().database.getEmailDao().insertAll(mails));
        return mails;
    }

    public static MailDetailActivityMailBox open(List<Email> mails, int position) {
        ArrayList<String> ids = new ArrayList<>();
        for (Email email : mails) {
            ids.add(email.emailId);
        }
        // The whole id list goes under LIST_MAILS_ID and the chosen one under
        // PASS_EMAIL_ID_IN_REALM. position must be a valid index into mails, or get throws.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("LIST_MAILS_ID", ids)
                .putExtra("PASS_EMAIL_ID_IN_REALM", ids.get(position))
                .putExtra("pass_email_folder_name", "INBOX");
        // The component is set by package and class name because the intent was made with only an
        // action.
        intent.setClassName("com.selnodor.email.clientemail.emailbox", MailDetailActivityMailBox.class.getName());
        return Robolectric.buildActivity(MailDetailActivityMailBox.class, intent).setup().get();
    }

    /** The view of the page shown, once its mail is on it. */
    public static View page(MailDetailActivityMailBox activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return answer(() -> {
            // getItem is asked for the current position, and its fragment's view counts only once
            // tv_subject has text.
            View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            return view != null && ((TextView) view.findViewById(R.id.tv_subject)).length() > 0 ? view : null;
        });
    }
}
