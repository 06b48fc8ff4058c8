/*
 * Attaches a MoveToFolderDialog to its inflated layout. The five folder buttons are stored on the
 * dialog and each gets a debouncing listener that calls the dialog's shared onClick(View). The
 * five divider views are stored as plain Views. unbind() clears all ten fields, removes the five
 * listeners and drops the target, and throws if called a second time.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class MoveToFolderDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is the marker for bindings already cleared.
   */
  private MoveToFolderDialog target;

  /**
   * Plain View references to the five buttons, kept only so unbind() can detach their listeners.
   */
  private View viewInbox;

  private View viewSent;

  private View viewDraft;

  private View viewSpam;

  private View viewTrash;

  public MoveToFolderDialog_ViewBinding(final MoveToFolderDialog target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed id makes the required lookup throw, with the field and method
    // named in the description string.
    view = Utils.findRequiredView(source, R.id.btn_inbox, "field 'btnInbox' and method 'onClick'");
    target.btnInbox = Utils.castView(view, R.id.btn_inbox, "field 'btnInbox'", Button.class);
    viewInbox = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before the dialog's own
    // AppUtils.isFastClick() check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five buttons share onClick, which dispatches on the view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sent, "field 'btnSent' and method 'onClick'");
    target.btnSent = Utils.castView(view, R.id.btn_sent, "field 'btnSent'", Button.class);
    viewSent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_draft, "field 'btnDraft' and method 'onClick'");
    target.btnDraft = Utils.castView(view, R.id.btn_draft, "field 'btnDraft'", Button.class);
    viewDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_spam, "field 'btnSpam' and method 'onClick'");
    target.btnSpam = Utils.castView(view, R.id.btn_spam, "field 'btnSpam'", Button.class);
    viewSpam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trash, "field 'btnTrash' and method 'onClick'");
    target.btnTrash = Utils.castView(view, R.id.btn_trash, "field 'btnTrash'", Button.class);
    viewTrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Dividers are stored untyped because the dialog only changes their visibility.
    target.divInbox = Utils.findRequiredView(source, R.id.div_inbox, "field 'divInbox'");
    target.divSent = Utils.findRequiredView(source, R.id.div_sent, "field 'divSent'");
    target.divDraft = Utils.findRequiredView(source, R.id.div_draft, "field 'divDraft'");
    target.divSpam = Utils.findRequiredView(source, R.id.div_spam, "field 'divSpam'");
    target.divTrash = Utils.findRequiredView(source, R.id.div_trash, "field 'divTrash'");
  }

  @Override
  public void unbind() {
    MoveToFolderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else means a second unbind() throws rather than acting
    // on stale references.
    this.target = null;

    // Nulling every bound field lets the dialog drop its views.
    target.btnInbox = null;
    target.btnSent = null;
    target.btnDraft = null;
    target.btnSpam = null;
    target.btnTrash = null;
    target.divInbox = null;
    target.divSent = null;
    target.divDraft = null;
    target.divSpam = null;
    target.divTrash = null;

    // Removing the listeners ends the button-to-dialog references held by the anonymous classes.
    viewInbox.setOnClickListener(null);
    viewInbox = null;
    viewSent.setOnClickListener(null);
    viewSent = null;
    viewDraft.setOnClickListener(null);
    viewDraft = null;
    viewSpam.setOnClickListener(null);
    viewSpam = null;
    viewTrash.setOnClickListener(null);
    viewTrash = null;
  }
}
