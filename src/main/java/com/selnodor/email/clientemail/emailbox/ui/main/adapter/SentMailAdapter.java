/*
 * Builds sent-folder rows on top of MailAdapter's mail row. It hides the move, flag, spam and read
 * buttons, so delete is left as the only swipe action, and it shows the recipients in place of the
 * sender.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import app.core.EmailUtils;

import android.content.Context;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.List;

public class SentMailAdapter extends MailAdapter {


    public SentMailAdapter(Context context, List<Email> items, MailActionListener mailActionListener) {
        super(context, items, mailActionListener);
    }

    @Override
    public SentViewHolder createBasicHolder(View view) {
        return new SentViewHolder(view);
    }

    public class SentViewHolder extends MailAdapter.MailViewHolder {

        public SentViewHolder(View view) {
            super(view);
            // Hidden once at construction; the base bindEmail only changes these buttons' icons,
            // never their visibility, so they stay hidden on recycled rows.
            btnMove.setVisibility(View.GONE);
            btnMarkFlag.setVisibility(View.GONE);
            btnMarkSpam.setVisibility(View.GONE);
            btnMarkRead.setVisibility(View.GONE);
        }

        @Override
        public void bindEmail(int position) {
            super.bindEmail(position);
            // Overwrites the sender text set by super.bindEmail; the avatar letter was already set
            // from the sender's display info and stays that way.
            tvMailSender.setText(EmailUtils.formatRecipients(email));
        }
    }
}
