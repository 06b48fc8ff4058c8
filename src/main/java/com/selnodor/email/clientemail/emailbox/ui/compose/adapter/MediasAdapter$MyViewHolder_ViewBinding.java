/*
 * Connects a MediasAdapter.MyViewHolder to its row. It stores the thumbnail, the video marker and
 * the selection marker views in the holder's fields, and it forwards debounced taps on the
 * container card to the holder's onClick. unbind clears those three fields, removes the card's
 * listener and drops the target, so a second call throws.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class MediasAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MediasAdapter.MyViewHolder target;

    /**
     * Kept only so unbind can remove the click listener from the container card.
     */
    private View viewCvContainer;

    public MediasAdapter$MyViewHolder_ViewBinding(final MediasAdapter.MyViewHolder target,
                                                  View source) {
        this.target = target;

        View view;
        target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imgThumbnail'", ImageView.class);
        target.imvIsVideo = Utils.findRequiredViewAsType(source, R.id.imv_is_video, "field 'imvIsVideo'", ImageView.class);
        target.imvSelect = Utils.findRequiredViewAsType(source, R.id.imv_select, "field 'imvSelect'", ImageView.class);
        // The container is looked up only for its click handler and is not stored in the holder.
        view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        viewCvContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MediasAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.imgThumbnail = null;
        target.imvIsVideo = null;
        target.imvSelect = null;

        viewCvContainer.setOnClickListener(null);
        viewCvContainer = null;
    }
}
