/*
 * Connects AllAccountDialog to its layout: it finds the account list by id and stores it in the
 * dialog's field, then sends debounced clicks on the add-account view to the dialog's onClick.
 * unbind clears both.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class AllAccountDialog_ViewBinding implements Unbinder {
  private AllAccountDialog target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private android.view.View addAccountView;

  public AllAccountDialog_ViewBinding(final AllAccountDialog target, View source) {
    this.target = target;

    View view;
    target.rvAllAccounts = Utils.findRequiredViewAsType(source, R.id.rv_accounts, "field 'rvAllAccounts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lnl_add_account, "method 'onClick'");
    addAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AllAccountDialog target = this.target;
    // A second unbind finds target null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllAccounts = null;

    addAccountView.setOnClickListener(null);
    addAccountView = null;
  }
}
