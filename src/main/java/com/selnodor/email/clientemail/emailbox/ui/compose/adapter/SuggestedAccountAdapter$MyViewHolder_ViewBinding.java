/*
 * Binds a suggestion row's views into a MyViewHolder by resource id and routes clicks on the row
 * container to the holder's onClick. Each lookup fails at once, naming the quoted field or method,
 * when the view is missing or has another type. unbind() clears every bound field and the click
 * listener, and may run only once per binding.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SuggestedAccountAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SuggestedAccountAdapter.MyViewHolder target;

    private View containerView;

    public SuggestedAccountAdapter$MyViewHolder_ViewBinding(final SuggestedAccountAdapter.MyViewHolder target, View source) {
        this.target = target;

        View view;
        // Plain View lookup, since divTop needs no specific type.
        target.divTop = Utils.findRequiredView(source, R.id.div_top, "field 'divTop'");
        target.tvAlphabet = Utils.findRequiredViewAsType(source, R.id.tv_alphabet, "field 'tvAlphabet'", TextView.class);
        target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imvThumbnail'", CircleImageView.class);
        target.imvThumbnailLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvThumbnailLetter'", ImageView.class);
        target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFullName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_mail, "field 'tvAddress'", TextView.class);
        // The description names the method that clicks on the container are wired to, so a missing
        // container reports which binding failed.
        view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        containerView = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SuggestedAccountAdapter.MyViewHolder target = this.target;
        // target doubles as the bound flag: it is null after the first unbind, so a second call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.divTop = null;
        target.tvAlphabet = null;
        target.imvThumbnail = null;
        target.imvThumbnailLetter = null;
        target.tvFullName = null;
        target.tvAddress = null;

        // Detaching the listener stops clicks from reaching a holder whose fields are now null.
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
