/*
 * Generated ButterKnife glue for RemoveInputMailDialog that looks up the dialog's four view fields
 * and its remove button in the inflated root view. It routes remove-button clicks to the dialog's
 * onClick. unbind reverses all of it once and only once.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemoveInputMailDialog_ViewBinding implements Unbinder {
  private RemoveInputMailDialog target;

  /**
   * Kept so unbind can detach the click listener from the same view later.
   */
  private View removeButton;

  public RemoveInputMailDialog_ViewBinding(RemoveInputMailDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or has the wrong type; the quoted string
    // names the field in that error.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.imvLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvLetter'", ImageView.class);
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvDisplayName'", TextView.class);
    target.tvEmailAdress = Utils.findRequiredViewAsType(source, R.id.tv_email_address, "field 'tvEmailAdress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onClick'");
    removeButton = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before it re-enables
    // itself, then forwards the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind finds null and throws
    // instead of clearing twice.
    RemoveInputMailDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgAvatar = null;
    target.imvLetter = null;
    target.tvDisplayName = null;
    target.tvEmailAdress = null;

    // Removing the listener stops the button from holding the anonymous class, and through it the
    // dialog.
    removeButton.setOnClickListener(null);
    removeButton = null;
  }
}
