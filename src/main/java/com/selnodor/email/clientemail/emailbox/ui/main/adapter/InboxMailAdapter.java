/*
 * Supplies inbox rows through InboxViewHolder. That holder keeps MailAdapter's row binding
 * unchanged, because its bindEmail override only forwards to the parent, so inbox rows look and
 * react exactly like base mail rows.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.List;

public class InboxMailAdapter extends MailAdapter {


    public InboxMailAdapter(Context context, List<Email> items, MailActionListener mailActionListener) {
        super(context, items, mailActionListener);
    }

    /**
     * The base adapter calls this when it builds a basic mail row, so inbox rows get
     * InboxViewHolder instead of MailViewHolder.
     */
    @Override
    public InboxViewHolder createBasicHolder(View view) {
        return new InboxViewHolder(view);
    }

    public class InboxViewHolder extends MailAdapter.MailViewHolder {

        public InboxViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindEmail(int position) {
            super.bindEmail(position);
        }
    }
}
