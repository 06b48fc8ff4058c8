/*
 * Sign-out confirmation that sets a fixed sign-out message as the title and hides the checkbox.
 * The shared dialog then shows only the message with OK and cancel.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;

/**
 * Fragment dialog for sign out
 */

public class SignOutConfirmDialogFragment extends ConfirmDialogFragment {

    /**
     * initViews calls this after binding, so GONE keeps the checkbox out of the layout entirely.
     */
    @Override
    public void showConfirmCheckBox() {
        cbConfirm.setVisibility(View.GONE);
    }

    /**
     * Takes no arguments because the message never varies.
     */
    public static SignOutConfirmDialogFragment newInstance() {
        SignOutConfirmDialogFragment fragment = new SignOutConfirmDialogFragment();
        String title = EmailBoxApplication.getInstance().getString(R.string.msg_confirm_sign_out_dialog);
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

}
