/*
 * Connects a FileManagerAdapter.ViewHolder to its row layout. The constructor looks up the
 * container card, the main layout, the selection mark, the thumbnail and three text views, and
 * assigns each one to its holder field. Only the container card gets a click listener, which sends
 * taps to the holder's onClick. The card view is also kept in viewCvContainer so that unbind can
 * remove that listener. unbind clears all seven holder fields and the listener, and it throws if
 * it is called a second time.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class FileManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FileManagerAdapter.ViewHolder target;

    private View viewCvContainer;

    public FileManagerAdapter$ViewHolder_ViewBinding(final FileManagerAdapter.ViewHolder target,
                                                     View source) {
        this.target = target;

        // One lookup serves both the field and the click method, so the description names both and
        // shows up in the error if the id is missing.
        View view =
                Utils.findRequiredView(source, R.id.cv_container, "field 'cvContainer' and method 'onClick'");
        // castView throws if the view at cv_container is not a CardView.
        target.cvContainer = Utils.castView(view, R.id.cv_container, "field 'cvContainer'", CardView.class);
        viewCvContainer = view;
        // Taps in quick succession are debounced before they reach the holder's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rltMain = Utils.findRequiredViewAsType(source, R.id.rlt_main, "field 'rltMain'",
                RelativeLayout.class);
        target.imvSelected = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'imvSelected'",
                ImageView.class);
        target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'imvThumbnail'",
                ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tvMoreInfo'",
                TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'",
                TextView.class);
    }

    @Override
    public void unbind() {
        FileManagerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field resets means a second unbind fails at the check above.
        this.target = null;

        target.cvContainer = null;
        target.rltMain = null;
        target.imvSelected = null;
        target.imvThumbnail = null;
        target.tvName = null;
        target.tvMoreInfo = null;
        target.tvCapacity = null;

        viewCvContainer.setOnClickListener(null);
        viewCvContainer = null;
    }
}
