/*
 * Spam confirmation whose message depends on the caller's value. When the user confirms with the
 * checkbox ticked, it stores true under KEY_DONT_ASK_CONFIRM_SPAM in Paper.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import android.os.Bundle;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;

import io.paperdb.Paper;

/**
 * Fragment dialog for spam.
 */

public class SpamConfirmDialogFragment extends ConfirmDialogFragment {

    public static SpamConfirmDialogFragment newInstance(int from) {
        SpamConfirmDialogFragment fragment = new SpamConfirmDialogFragment();
        // A value of 5 selects the un-spam message; any other value, such as 0, selects the
        // mark-as-spam message.
        int message = from == 5 ? R.string.confirm_un_spam : R.string.confirm_marking_spam;
        String title = EmailBoxApplication.getInstance().getString(message);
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
            Paper.book().write("KEY_DONT_ASK_CONFIRM_SPAM", true);
    }
}
