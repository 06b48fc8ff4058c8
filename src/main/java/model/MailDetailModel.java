/*
 * loadMail looks the mail up by id and folder. An unread mail has its flag cleared, sent to the
 * server and written to its row before fetchBody runs. fetchBody answers at once with a stored
 * body, or else asks ImapMailService for this single body and passes the caller's callback
 * through.
 */
package model;

import android.scheduler.MainThreadScheduler;
import android.text.TextUtils;

import app.data.EmailRepository;
import app.mail.imap.ImapMailService;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/**
 * Loads one stored mail for the detail screen: marks it read, here and on the server, and fetches
 * its body from the server when none is stored. The fetched body reaches the database, whose live
 * data shows it.
 */
public class MailDetailModel {

    public void loadMail(String mailId, String folderName, AccountCallback<String> callback) {
        EmailRepository.getInstance().getEmailById(mailId, folderName, email -> {
            if (!email.isUnRead) {
                fetchBody(email, callback);
                return;
            }
            // Both the server call and the row write receive the mail already marked read. A
            // failed row write still continues to fetchBody, so the body loads either way.
            email.isUnRead = false;
            ImapMailService.getInstance().markEmailAsync(email, new AccountCallback<Email>() {
            });
            // The read flag is written before the body fetch starts, so this row write cannot
            // overwrite a body that the fetch stores.
            Single.fromCallable(() -> EmailRepository.getInstance().database.emailDao().updateEmail(email))
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(rows -> fetchBody(email, callback), error -> fetchBody(email, callback));
        });
    }

    private void fetchBody(Email email, AccountCallback<String> callback) {
        if (!TextUtils.isEmpty(email.body)) {
            callback.onSuccess(email.body);
            return;
        }
        // Runs on every open whose stored body is empty, so such a mail is requested from the
        // server each time; success or failure reaches the callback from fetchBodies.
        ImapMailService.getInstance().unmarkBodyFetched(email.emailId);
        ImapMailService.getInstance().fetchBodies(Collections.singletonList(email.emailId), email.folderName, callback);
    }
}
