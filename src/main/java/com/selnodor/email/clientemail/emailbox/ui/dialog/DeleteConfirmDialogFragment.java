/*
 * Delete confirmation that picks a singular or plural message from the number of emails. When the
 * user confirms with the checkbox ticked, it stores true under KEY_DONT_ASK_CONFIRM_DELETE in
 * Paper.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import android.os.Bundle;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;

import io.paperdb.Paper;

/**
 * Fragment dialog for delete.
 */

public class DeleteConfirmDialogFragment extends ConfirmDialogFragment {

    public static DeleteConfirmDialogFragment newInstance(int deletedEmailSize) {
        DeleteConfirmDialogFragment fragment = new DeleteConfirmDialogFragment();
        // Exactly 1 gives the single-email message; 0, 5 or any other count gives the plural one.
        int messageResource = deletedEmailSize == 1 ?
                R.string.msg_delete_one_email : R.string.msg_delete_many_emails;
        // Resolved now and passed as the title argument, which ConfirmDialogFragment reads back in
        // onCreate.
        String title = EmailBoxApplication.getInstance().getString(messageResource);
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onTvOkClicked() {
        // The listener runs and the dialog is dismissed before the flag is written.
        super.onTvOkClicked();
        if (cbConfirm.isChecked())
            Paper.book().write("KEY_DONT_ASK_CONFIRM_DELETE", true);
    }
}
