/*
 * Wires a MyViewHolder to the views of one account row. The constructor looks up each required
 * view by id into the holder's fields, then attaches debounced click listeners to the card
 * container and the remove button; both forward to the holder's single onClick. The two clicked
 * views are kept in fields so that unbind can detach their listeners. unbind can run only once: it
 * clears the holder's fields and both listeners.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountMailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private AccountMailAdapter.MyViewHolder target;

  private android.view.View cvContainerView;

  private android.view.View btnRemoveView;

  public AccountMailAdapter$MyViewHolder_ViewBinding(final AccountMailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.rltContainer = Utils.findRequiredView(source, R.id.rlt_container, "field 'rltContainer'");
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.tv_email_address, "field 'tvEmailAddress'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.imvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvAvatarLetter'", ImageView.class);
    // Both clickable views go to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    cvContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onClick'");
    btnRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountMailAdapter.MyViewHolder target = this.target;
    // Stops the bindings from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltContainer = null;
    target.tvFullName = null;
    target.tvEmailAddress = null;
    target.imgAvatar = null;
    target.imvAvatarLetter = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the holder.
    cvContainerView.setOnClickListener(null);
    cvContainerView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
  }
}
