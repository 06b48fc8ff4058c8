/*
 * Binds the attachment row holder's thumbnail, name and size views and attaches a click listener
 * to the cv_container card that forwards to the holder's onClick. Both row layouts the adapter
 * inflates are bound here, so each of them must contain all four ids. unbind clears the three
 * fields and the card listener exactly once.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttachFilesReceiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AttachFilesReceiveAdapter.MyViewHolder target;

  private View viewContainer;

  public AttachFilesReceiveAdapter$MyViewHolder_ViewBinding(
      final AttachFilesReceiveAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
    // cv_container has no field on the holder; the view is kept only in viewContainer so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttachFilesReceiveAdapter.MyViewHolder target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvThumbnail = null;
    target.tvFileName = null;
    target.tvFileSize = null;

    // Clearing the listener releases the anonymous class that holds the final target holder.
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
