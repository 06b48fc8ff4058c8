package action;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.main.EmailActionHelper;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.FolderSelector;

import java.util.List;

import app.core.AppUtils;
import app.data.AccountManager;
import app.data.EmailRepository;
import callback.AccountCallback;

/**
 * Runs a row or toolbar action on mails given by id: read 1, move 2, flag 3, spam 4, delete 5.
 * Read and flag toggle the state of the first mail on all of them; spam, delete (outside the
 * trash) and move move the mails on the server and in the database; delete in the trash removes
 * them.
 */
public class ActionDispatcher {
    public interface ActionCallback {
        void onActionComplete(List<Email> emails);
    }

    private static FolderSelector pendingMove;

    public static void performAction(FragmentActivity activity, FragmentManager fragmentManager, View anchor, int action,
                                     List<String> ids, ActionCallback callback) {
        Account account = AccountManager.getCurrentAccount();
        EmailRepository.getInstance().getEmailsByIds(ids, account.getAccountEmail(), emails -> {
            if (emails.isEmpty()) return;
            Email first = emails.get(0);
            AccountCallback<List<Email>> done = new AccountCallback<List<Email>>() {
                @Override
                public void onSuccess(List<Email> result) {
                    callback.onActionComplete(result);
                }
            };
            AccountCallback<List<Email>> server = new AccountCallback<List<Email>>() {
            };
            switch (action) {
                case 1:
                case 3:
                    boolean value = action == 1 ? !first.isUnRead : !first.isFlagged;
                    for (Email email : emails) {
                        if (action == 1) email.isUnRead = value;
                        else email.isFlagged = value;
                        EmailActionHelper.maskEmail(email, new AccountCallback<Email>() {
                        }, new AccountCallback<Email>() {
                        });
                    }
                    callback.onActionComplete(emails);
                    break;
                case 2:
                    pendingMove = FolderSelector.newInstance(first.folderName);
                    pendingMove.setOnFolderSelectedListener(folder ->
                            EmailActionHelper.updateEmails(emails, folder, account.getAccountEmail(), done, server));
                    AppUtils.showDialog(activity, pendingMove, "FolderSelector");
                    break;
                case 4:
                    EmailActionHelper.updateEmails(emails, account.getFolderNameSpam(), account.getAccountEmail(), done, server);
                    break;
                case 5:
                    if (first.getFolderType() == 6) {
                        EmailActionHelper.deleteEmailsAsync(emails, done, server);
                    } else {
                        EmailActionHelper.updateEmails(emails, account.getFolderNameTrash(), account.getAccountEmail(), done, server);
                    }
                    break;
            }
        });
    }

    /**
     * Drops a move still waiting for its folder.
     */
    public static void clearPendingActions() {
        if (pendingMove != null && pendingMove.isAdded()) pendingMove.dismissAllowingStateLoss();
        pendingMove = null;
    }
}
