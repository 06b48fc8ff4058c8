/*
 * Connects a FileAttachmentAdapter.MyViewHolder to its inflated row. The constructor finds the
 * thumbnail image and the name and size text views inside the source view and stores them in the
 * holder's fields. It then puts click listeners on the container card and the delete button, and
 * both send the tap to the holder's onClick. unbind undoes all of this, and it can run only once
 * per binding.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class FileAttachmentAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private FileAttachmentAdapter.MyViewHolder target;

    /**
     * These two views are kept only so unbind can remove the listeners it installed on them.
     */
    private View viewCvContainer;

    private View viewBtnDelete;

    public FileAttachmentAdapter$MyViewHolder_ViewBinding(final FileAttachmentAdapter.MyViewHolder target,
                                                          View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted text names the field in that error.
        target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        viewCvContainer = view;
        // The debouncing listener ignores rapid repeat taps, so the holder's onClick does not fire
        // twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The delete button sends its taps to the same onClick as the container, which tells them
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FileAttachmentAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call fail at the check above.
        this.target = null;

        target.imvThumbnail = null;
        target.tvFileName = null;
        target.tvFileSize = null;

        viewCvContainer.setOnClickListener(null);
        viewCvContainer = null;

        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
