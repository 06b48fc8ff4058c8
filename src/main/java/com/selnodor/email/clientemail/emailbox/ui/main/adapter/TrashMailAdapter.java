/*
 * Trash rows reuse MailAdapter's binding but hide the move, flag, spam and read buttons at
 * construction, leaving delete as the only swipe action. bindEmail adds nothing to the parent's
 * version.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.List;

public class TrashMailAdapter extends MailAdapter {


    public TrashMailAdapter(Context context, List<Email> items, MailActionListener mailActionListener) {
        super(context, items, mailActionListener);
    }

    @Override
    public TrashViewHolder createBasicHolder(View view) {
        return new TrashViewHolder(view);
    }

    public class TrashViewHolder extends MailAdapter.MailViewHolder {

        public TrashViewHolder(View view) {
            super(view);
            // Because delete stays visible, tapping it still reaches the shared onClick and is
            // reported to the listener with action 5, as in other folders.
            btnMove.setVisibility(View.GONE);
            btnMarkFlag.setVisibility(View.GONE);
            btnMarkSpam.setVisibility(View.GONE);
            btnMarkRead.setVisibility(View.GONE);
        }

        @Override
        public void bindEmail(int position) {
            super.bindEmail(position);
        }
    }
}
