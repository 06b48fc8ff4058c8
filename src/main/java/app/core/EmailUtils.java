/*
 * Mail-related helpers. getDomain extracts the lower-cased domain of an address and also builds
 * the settings keys in ContactUtils. toAccount and formatRecipients turn a mail's sender and
 * recipients into display values. runStartupTasks chains three asynchronous replays in
 * ImapMailService. The private then wrapper starts each step once the previous one reports any
 * outcome, success or error.
 */
package app.core;

import android.text.TextUtils;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.ArrayList;
import java.util.List;

import app.mail.imap.ImapMailService;
import callback.AccountCallback;

public class EmailUtils {

    /**
     * The part after the last '@', in lower case; "" when there is none.
     */
    public static String getDomain(String email) {
        if (email == null) return "";
        int at = email.lastIndexOf('@');
        return at < 0 ? "" : email.substring(at + 1).trim().toLowerCase();
    }

    /**
     * The sender as an Account, so its display info is the name, or the address without one.
     */
    public static Account toAccount(Email email) {
        Account account = new Account();
        account.setAccountEmail(email.fromAddress);
        account.setFullName(email.fromName);
        return account;
    }

    /**
     * The To recipients' names (or addresses), comma separated.
     */
    public static String formatRecipients(Email email) {
        List<String> names = new ArrayList<>();
        if (email.toAddress != null) {
            // A null To list gives "", as does an empty one.
            for (Contact contact : email.toAddress) names.add(contact.getDisplayInfo());
        }
        return TextUtils.join(", ", names);
    }

    /**
     * Replays what was queued while offline, one step after another: pending deletes, pending
     * actions, then the outbox. Each step runs whatever the one before reported.
     */
    public static void runStartupTasks() {
        ImapMailService mail = ImapMailService.getInstance();
        // Each step starts only from the previous step's callback, so the three never overlap. The
        // outbox is sent last, with no callback of its own.
        mail.processPendingDeletesAsync(then(() -> mail.applyPendingActionsAsync(then(() -> mail.sendOutboxAsync(null)))));
    }

    /**
     * Returns a callback that runs next on the first of onSuccess, onError or onResult. The done
     * flag stops a second report from starting the next step again.
     */
    private static AccountCallback<Boolean> then(Runnable next) {
        return new AccountCallback<Boolean>() {
            private boolean done;

            private void next() {
                if (done) return;
                done = true;
                next.run();
            }

            @Override
            public void onSuccess(Boolean result) {
                next();
            }

            @Override
            public void onError(String message) {
                next();
            }

            @Override
            public void onResult(Boolean result, String message) {
                next();
            }
        };
    }
}
