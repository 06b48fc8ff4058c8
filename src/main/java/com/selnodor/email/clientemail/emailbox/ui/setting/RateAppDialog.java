/*
 * Shows a rate-the-app prompt as a fragment with rate, later and cancel buttons, and reports the
 * user's choice to the listener the host set before showing it.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting;

import app.core.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnodor.email.clientemail.emailbox.R;

import ui.DelayedLoadFragment;

public class RateAppDialog extends DelayedLoadFragment implements View.OnClickListener {

    /**
     * Optional callback that stays null unless setListener is called; each use checks for null
     * first.
     */
    RateDialogListener listener;

    public interface RateDialogListener {
        void onRate();

        void onLater();
    }

    public void setListener(RateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_confirm_rate_app, parent, false);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        v.findViewById(R.id.btn_rate).setOnClickListener(this);
        v.findViewById(R.id.btn_later).setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rate and later notify the listener first. Cancel has no case, so it only dismisses, and
     * every button ends at dismiss. While AppUtils.isBlocked() is true, the click is ignored and
     * the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if (AppUtils.isBlocked()) return;
        switch (v.getId()) {
            case R.id.btn_rate:

                if (listener != null) listener.onRate();
                break;

            case R.id.btn_later:

                if (listener != null) listener.onLater();
                break;
        }
        dismiss();
    }
}
