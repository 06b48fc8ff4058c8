/*
 * Looks up the selected mails through EmailRepository, then acts on them in its callback,
 * reporting each change to the caller's ActionCallback before any server work starts. Two kinds of
 * static state link the calls. The move fields carry a move from performAction to the later
 * onMoveRequested, which MoveToFolderDialog calls, so action 2 must come first. pendingActions
 * holds each move's server half until its UndoSnackbar closes, and clearPendingActions can drop
 * those halves. All fields are static, so only one move choice can be pending at a time.
 */
package action;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.customview.UndoSnackbar;
import com.selnodor.email.clientemail.emailbox.ui.dialog.ConfirmDialogFragment;
import com.selnodor.email.clientemail.emailbox.ui.dialog.DeleteConfirmDialogFragment;
import com.selnodor.email.clientemail.emailbox.ui.dialog.PickTimeToSnoozeDialogFragment;
import com.selnodor.email.clientemail.emailbox.ui.dialog.SpamConfirmDialogFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.EmailActionHelper;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.MoveToFolderDialog;

import java.util.ArrayList;
import java.util.List;

import actionmode.MailFolderTracker;
import app.data.AccountManager;
import app.data.EmailRepository;
import app.mail.imap.ImapMailService;
import callback.AccountCallback;
import emailbox.viewmodel.InboxViewModel;
import io.paperdb.Paper;
import notification.SnoozeHelper;

/**
 * Runs a row or toolbar action on mails given by id: read 1, move 2, flag 3, spam 4, delete 5,
 * snooze 6. Read and flag toggle the state of the first mail on all of them, in the database and
 * on the server at once. Move, spam and delete (outside the trash) move the mails in the database
 * at once and tell the server when the undo snackbar closes; Undo puts them back first. Spam adds
 * the senders to the black list (un-spam from the spam folder removes them); delete in the trash
 * deletes for good. Spam and delete ask first unless "don't ask again" was ticked.
 */
public class ActionDispatcher {
    /**
     * Receives the mails that were changed, or the original list for moves and deletes, so the
     * caller can update its rows before the repository or server answers.
     */
    public interface ActionCallback {
        void onActionComplete(List<Email> emails);
    }

    // Server halves of the moves whose undo snackbar still shows.
    private static final List<Runnable> pendingActions = new ArrayList<>();
    // The mails, anchor and callback of a move waiting for MoveToFolderDialog.
    private static List<Email> movingEmails;
    private static View moveAnchor;
    private static ActionCallback moveCallback;

    public static void performAction(FragmentActivity activity, FragmentManager fragmentManager, View anchor, int action,
                                     List<String> ids, ActionCallback callback) {
        // A folder recorded by MailFolderTracker during an action mode wins. Otherwise the inbox
        // view model's current title names the folder the ids are looked up in.
        String folder = MailFolderTracker.get() != null ? MailFolderTracker.get()
                : ViewModelProviders.of(activity).get(InboxViewModel.class).inboxTitle.getValue();
        EmailRepository.getInstance().getEmailsByIds(ids, folder, emails -> {
            // An id list that matches no mail in that folder does nothing, and the callback is not
            // called.
            if (emails.isEmpty()) return;
            Account account = AccountManager.getCurrentAccount();
            Email first = emails.get(0);
            switch (action) {
                case 1:
                case 3:
                    // The new value is the opposite of the first mail's state. For example, if the
                    // first mail is unread and the second is read, both become read (isUnRead
                    // false).
                    boolean value = action == 1 ? !first.isUnRead : !first.isFlagged;
                    for (Email email : emails) {
                        if (action == 1) email.isUnRead = value;
                        else email.isFlagged = value;
                    }
                    // The rows are told before the server is asked. The two empty callbacks passed
                    // to markEmail ignore its results.
                    callback.onActionComplete(emails);
                    for (Email email : emails) {
                        EmailActionHelper.markEmail(email, new AccountCallback<Email>() {
                        }, new AccountCallback<Email>() {
                        });
                    }
                    break;
                case 2:
                    // Saved for onMoveRequested, because the folder choice arrives later from the
                    // dialog. Only the first mail goes to the dialog as its argument.
                    movingEmails = emails;
                    moveAnchor = anchor;
                    moveCallback = callback;
                    MoveToFolderDialog dialog = new MoveToFolderDialog();
                    Bundle args = new Bundle();
                    args.putParcelable("MoveToFolderDialog", first);
                    dialog.setArguments(args);
                    dialog.show(fragmentManager, "MoveToFolderDialog");
                    break;
                case 4:
                    // Folder type 5 is the one the class comment calls the spam folder. From there
                    // the same action moves the mails back to the inbox and takes the senders off
                    // the black list.
                    boolean unSpam = first.getFolderType() == 5;
                    confirm(fragmentManager, "KEY_DONT_ASK_CONFIRM_SPAM", SpamConfirmDialogFragment.newInstance(first.getFolderType()), () -> {
                        // One BlackContact per mail, including repeats of the same sender, all
                        // stamped when the user confirms.
                        List<BlackContact> senders = new ArrayList<>();
                        for (Email email : emails) {
                            senders.add(new BlackContact(email.fromAddress, account.getAccountEmail(), System.currentTimeMillis()));
                        }
                        move(anchor, emails, unSpam ? account.getFolderNameInbox() : account.getFolderNameSpam(), callback,
                                unSpam ? R.string.msg_moved_out_of_spam : R.string.msg_marked_spam, () -> {
                                    // Runs only as part of the server half, so an undone spam
                                    // leaves the black list untouched.
                                    if (unSpam) EmailActionHelper.updateBlackContacts(senders);
                                    else EmailActionHelper.saveBlackContacts(senders);
                                });
                    });
                    break;
                case 5:
                    confirm(fragmentManager, "KEY_DONT_ASK_CONFIRM_DELETE", DeleteConfirmDialogFragment.newInstance(emails.size()), () -> {
                        // Mails in folder type 6 are deleted at once with no undo snackbar. From
                        // any other folder, delete becomes a move to the trash.
                        if (first.getFolderType() == 6) {
                            callback.onActionComplete(emails);
                            EmailActionHelper.deleteEmailsAsync(emails, new AccountCallback<List<Email>>() {
                            }, new AccountCallback<List<Email>>() {
                            });
                        } else {
                            move(anchor, emails, account.getFolderNameTrash(), callback, R.string.msg_moved_to_trash, null);
                        }
                    });
                    break;
                case 6:
                    PickTimeToSnoozeDialogFragment picker = new PickTimeToSnoozeDialogFragment();
                    picker.setListener(time -> {
                        // The rows are updated as soon as a time is picked. Each mail is then
                        // snoozed separately with that same time.
                        callback.onActionComplete(emails);
                        for (Email email : emails) SnoozeHelper.snoozeEmail(email, time);
                    });
                    picker.show(fragmentManager, "PickTimeToSnoozeDialogFragment");
                    break;
            }
        });
    }

    /**
     * MoveToFolderDialog's choice for the mails of the last move action.
     */
    public static void onMoveRequested(String toFolder) {
        // This does nothing without a pending move, without a choice, or when the chosen folder is
        // the first mail's current folder. movingEmails is cleared in every case, so a second call
        // does nothing.
        if (movingEmails != null && toFolder != null && !toFolder.equals(movingEmails.get(0).folderName)) {
            move(moveAnchor, movingEmails, toFolder, moveCallback, R.string.msg_moved_to_folder, null);
        }
        movingEmails = null;
    }

    private static void confirm(FragmentManager fragmentManager, String dontAskKey, ConfirmDialogFragment dialog, Runnable action) {
        // A stored true under the key skips the dialog. A missing key reads as false, so the
        // dialog shows. The same key also tags the dialog.
        if (Paper.book().read(dontAskKey, false)) {
            action.run();
            return;
        }
        dialog.setListener(action::run);
        dialog.show(fragmentManager, dontAskKey);
    }

    /**
     * The local move happens at once, and the server move is delayed until the snackbar is
     * dismissed. For example, moving two mails from the inbox to the trash re-caches both in the
     * trash now, and the IMAP move only starts once the snackbar goes without Undo.
     */
    private static void move(View anchor, List<Email> emails, String toFolder, ActionCallback callback, int message, Runnable onServer) {
        // The source folder is taken from the first mail only and is used both for the server move
        // and for undo.
        String fromFolder = emails.get(0).folderName;
        List<Email> moved = new ArrayList<>();
        for (Email email : emails) {
            // The copies keep the target folder name, so undo can re-cache exactly these entries
            // back in fromFolder.
            Email copy = new Email(email);
            copy.folderName = toFolder;
            moved.add(copy);
        }
        callback.onActionComplete(emails);
        EmailActionHelper.cacheEmailsInFolder(emails, toFolder, null);
        Runnable server = () -> {
            ImapMailService.getInstance().moveEmailsAsync(emails, toFolder, fromFolder, new AccountCallback<List<Email>>() {
            });
            if (onServer != null) onServer.run();
        };
        pendingActions.add(server);
        // The message string gets the target folder name as its format argument.
        UndoSnackbar.showUndoSnackbar(anchor, anchor.getContext().getString(message, toFolder), new UndoSnackbar.UndoCallback() {
            @Override
            public void onUndo() {
                // Removing the half first makes the later onDismiss find nothing to run.
                pendingActions.remove(server);
                EmailActionHelper.cacheEmailsInFolder(moved, fromFolder, null);
            }

            @Override
            public void onDismiss() {
                // remove returns true at most once per half, so the server move runs at most once.
                // It never runs if Undo or clearPendingActions got there first.
                if (pendingActions.remove(server)) server.run();
            }
        });
    }

    /**
     * Drops the server halves still waiting for their snackbar (a refresh while it shows).
     */
    public static void clearPendingActions() {
        pendingActions.clear();
    }
}
