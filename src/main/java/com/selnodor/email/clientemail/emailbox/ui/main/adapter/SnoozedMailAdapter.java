/*
 * Shows snoozed mail rows with all five swipe buttons hidden and swiping turned off. The preview
 * text is replaced by a label built from the snoozed-until string and the formatted snoozedTime,
 * drawn bold in a theme color.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import app.core.ContactUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.List;

public class SnoozedMailAdapter extends MailAdapter {


    public SnoozedMailAdapter(Context context, List<Email> items, MailActionListener mailActionListener) {
        super(context, items, mailActionListener);
    }

    @Override
    public SnoozedViewHolder createBasicHolder(View view) {
        return new SnoozedViewHolder(view);
    }

    public class SnoozedViewHolder extends MailAdapter.MailViewHolder {

        public SnoozedViewHolder(View view) {
            super(view);
            btnMove.setVisibility(View.GONE);
            btnMarkFlag.setVisibility(View.GONE);
            btnMarkSpam.setVisibility(View.GONE);
            btnMarkRead.setVisibility(View.GONE);
            // Delete is hidden as well, unlike in the sent and trash rows, so no swipe button
            // remains visible.
            imgDelete.setVisibility(View.GONE);
        }

        @Override
        public void bindEmail(int position) {
            // super runs first, then this override overwrites its snippet text and turns swipe
            // off, replacing the swipeEnabled value that super applied.
            super.bindEmail(position);
            tvShortMailContent.setText(EmailBoxApplication.getInstance().getString(R.string.snoozed_util) + " " + ContactUtils.formatSnoozedTime(email.snoozedTime));
            // Color and bold typeface are set again on every bind and are never reset; because
            // each holder in this adapter applies them, recycled rows look the same.
            tvShortMailContent.setTextColor(EmailBoxApplication.getInstance().getResources().getColor(R.color.theme_color_22));
            tvShortMailContent.setTypeface(null, Typeface.BOLD);
            swipeLayout.setSwipeEnabled(false);
        }
    }
}
