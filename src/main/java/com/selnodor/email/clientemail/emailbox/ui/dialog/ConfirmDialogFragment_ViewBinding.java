/*
 * Connects a ConfirmDialogFragment to its inflated layout. The constructor looks up the title text
 * and the checkbox into the fragment's fields. It also wires the OK and cancel views to
 * onTvOkClicked and onTvCancelClicked through debouncing click listeners. unbind undoes all of
 * this and may run only once.
 */
package com.selnodor.email.clientemail.emailbox.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmDialogFragment_ViewBinding implements Unbinder {
  private ConfirmDialogFragment target;

  /**
   * Kept here so unbind can remove the click listener after the fragment fields are cleared.
   */
  private View tvOkView;

  private View tvCancelView;

  public ConfirmDialogFragment_ViewBinding(final ConfirmDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the quoted field, if the id is missing or the view has
    // another type.
    target.tvTitleConfirm = Utils.findRequiredViewAsType(source, R.id.tv_title_confirm, "field 'tvTitleConfirm'", TextView.class);
    target.cbConfirm = Utils.findRequiredViewAsType(source, R.id.cb_confirm, "field 'cbConfirm'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onTvOkClicked'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });

  }

  @Override
  public void unbind() {
    ConfirmDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleConfirm = null;
    target.cbConfirm = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
