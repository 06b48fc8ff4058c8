package com.selnodor.email.clientemail.emailbox.ui.detail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.data.AccountManager;
import app.data.EmailRepository;
import app.mail.imap.ImapMailService;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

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
 * Signs alice in on the local mail server, puts mails in her inbox and stores them as the mail
 * list does (without a body), then opens the detail with the list's intent.
 */
public class DetailMail {
    public static Account signInAlice() {
        Account account = (Account) call(cb -> ImapMailService.getInstance().signInManually("alice@example.test",
                "alice-secret", 4, "127.0.0.1", "3993", "127.0.0.1", "3465", true, cb));
        AccountManager.setCurrentAccount(account);
        return account;
    }

    /** Appends a mail to alice's inbox; attachment is a name and its bytes, or null. */
    public static void deliver(String from, String subject, String html, String attachName, byte[] attachBytes) throws Exception {
        Session session = Session.getInstance(new Properties());
        MimeMessage message = new MimeMessage(session);
        message.setFrom(from);
        message.setRecipients(Message.RecipientType.TO, "Alice <alice@example.test>");
        message.setRecipients(Message.RecipientType.CC, "Carol <carol@example.test>");
        message.setSubject(subject);
        MimeBodyPart body = new MimeBodyPart();
        body.setText(html, "UTF-8", "html");
        MimeMultipart multipart = new MimeMultipart(body);
        if (attachName != null) {
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(attachBytes, "application/octet-stream")));
            attachment.setFileName(attachName);
            attachment.setDisposition("attachment");
            multipart.addBodyPart(attachment);
        }
        message.setContent(multipart);
        message.saveChanges();
        Store store = session.getStore("imaps");
        store.connect("127.0.0.1", 3993, "alice@example.test", "alice-secret");
        Folder inbox = store.getFolder("INBOX");
        inbox.appendMessages(new Message[]{message});
        store.close();
    }

    /** Finds the inbox mails whose subject holds text and stores them as the list does. */
    @SuppressWarnings("unchecked")
    public static List<Email> store(Account account, String text) {
        List<Email> mails = (List<Email>) call(cb -> ImapMailService.getInstance().searchEmailsAsync("INBOX", text,
                false, false, true, false, false, false, account, cb));
        for (Email email : mails) {
            email.type = 1;
        }
        inDb(() -> EmailRepository.getInstance().database.getEmailDao().insertAll(mails));
        return mails;
    }

    /** Runs a database call off the main thread, as Room wants, and gives its result. */
    public static <T> T inDb(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static MailDetailActivityMailBox open(List<Email> mails, int position) {
        ArrayList<String> ids = new ArrayList<>();
        for (Email email : mails) {
            ids.add(email.emailId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("LIST_MAILS_ID", ids)
                .putExtra("PASS_EMAIL_ID_IN_REALM", ids.get(position))
                .putExtra("pass_email_folder_name", "INBOX");
        intent.setClassName("com.selnodor.email.clientemail.emailbox", MailDetailActivityMailBox.class.getName());
        return Robolectric.buildActivity(MailDetailActivityMailBox.class, intent).setup().get();
    }

    /** The view of the page shown, once its mail is on it. */
    public static View page(MailDetailActivityMailBox activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return await(() -> {
            View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            return view != null && ((TextView) view.findViewById(R.id.tv_subject)).length() > 0 ? view : null;
        });
    }

    /** Runs start with a callback and waits for its answer; failures answer "error: ...". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object call(Consumer<AccountCallback> start) {
        AtomicReference<Object> answer = new AtomicReference<>();
        start.accept(new AccountCallback() {
            @Override
            public void onSuccess(Object result) {
                answer.compareAndSet(null, result);
            }

            @Override
            public void onFailure(String message) {
                answer.compareAndSet(null, "error: " + message);
            }
        });
        return await(answer::get);
    }

    /** Runs the main looper until value gives something, for up to 20 s. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            result = value.get();
        }
        assertNotNull("nothing came", result);
        return result;
    }
}
