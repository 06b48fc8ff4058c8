package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import o1.c_2;

/**
 * Binds only the retry click. The holder has no view fields.
 */
public class MailAdapter$RetryViewHolder_ViewBinding implements Unbinder {
  private MailAdapter.RetryViewHolder target;

  private View viewBtnRetry;

  public MailAdapter$RetryViewHolder_ViewBinding(final MailAdapter.RetryViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = c_2.b(source, R.id.btn_retry, "method 'onClick'");
    viewBtnRetry = view;
    view.setOnClickListener(new o1.b_2() {
      @Override
      public void h(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws. The listener holds the holder itself, so it is removed explicitly.
   */
  @Override
  public void unbind() {
    MailAdapter.RetryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
  }
}
