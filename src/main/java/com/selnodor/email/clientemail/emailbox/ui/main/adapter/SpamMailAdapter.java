/*
 * Provides spam-folder rows that keep MailAdapter's binding and every swipe button except spam,
 * which is hidden at construction. The bindEmail override only defers to the parent.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.List;

public class SpamMailAdapter extends MailAdapter {


    public SpamMailAdapter(Context context, List<Email> items, MailActionListener mailActionListener) {
        super(context, items, mailActionListener);
    }

    @Override
    public SpamViewHolder createBasicHolder(View view) {
        return new SpamViewHolder(view);
    }

    public class SpamViewHolder extends MailAdapter.MailViewHolder {

        public SpamViewHolder(View view) {
            super(view);
            // Set once; the base bindEmail still updates this button's icon on each bind but never
            // changes its visibility.
            btnMarkSpam.setVisibility(View.GONE);
        }

        @Override
        public void bindEmail(int position) {
            super.bindEmail(position);
        }
    }
}
