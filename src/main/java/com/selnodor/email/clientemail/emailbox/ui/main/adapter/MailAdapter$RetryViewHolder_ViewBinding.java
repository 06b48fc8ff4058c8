/*
 * Attaches a click handler to a retry row's retry button that forwards to RetryViewHolder.onClick,
 * and removes it again in unbind. No view is stored in the holder itself, so this object's own
 * field is the only reference to the button.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MailAdapter$RetryViewHolder_ViewBinding implements Unbinder {
  private MailAdapter.RetryViewHolder target;

  private View viewBtnRetry;

  public MailAdapter$RetryViewHolder_ViewBinding(final MailAdapter.RetryViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description names only a method because the button is not a holder field; a layout
    // without btn_retry still makes this lookup fail.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    viewBtnRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MailAdapter.RetryViewHolder target = this.target;
    // The first unbind nulls target, so calling unbind again throws instead of touching a cleared
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
  }
}
