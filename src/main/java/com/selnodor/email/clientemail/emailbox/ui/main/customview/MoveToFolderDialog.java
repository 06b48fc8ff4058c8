/*
 * Dialog that lets the user pick a destination folder for one email and reports the choice to the
 * host context. onCreate reads the email from the arguments. onCreateView inflates the layout and
 * calls setupFolderButtons, which binds the views, records the email's current folder and hides
 * buttons that do not fit it. A tap on a visible button passes the email, its current folder and
 * the chosen folder name of the current account to the FolderMoveListener, then closes the dialog.
 * The listener exists only between onAttach and onDetach, and only when the context implements it.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import app.core.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import app.data.AccountManager;

import ui.DelayedLoadFragment;

public class MoveToFolderDialog extends DelayedLoadFragment {

  /**
   * Implemented by the host context; it receives folder names taken from the Account, not button
   * ids.
   */
  public interface FolderMoveListener {
    void onMoveRequested(Email email, String fromFolder, String toFolder);
  }

  /**
   * Set in setupFolderButtons and used in onDestroyView to release the bound views.
   */
  private Unbinder unbinder;
  private Email email;
  private FolderMoveListener moveListener;
  /**
   * Folder the email is in when the dialog opens, copied from email.folderName and passed as the
   * source folder.
   */
  private String folderName;
  /**
   * Read once when the dialog object is constructed, so a later account change is not seen by this
   * instance.
   */
  private Account account = AccountManager.getCurrentAccount();

  @BindView(R.id.btn_inbox)
  Button btnInbox;
  @BindView(R.id.btn_sent)
  Button btnSent;
  @BindView(R.id.btn_draft)
  Button btnDraft;
  @BindView(R.id.btn_spam)
  Button btnSpam;
  @BindView(R.id.btn_trash)
  Button btnTrash;

  @BindView(R.id.div_inbox)
  View divInbox;
  @BindView(R.id.div_sent)
  View divSent;
  @BindView(R.id.div_draft)
  View divDraft;
  @BindView(R.id.div_spam)
  View divSpam;
  @BindView(R.id.div_trash)
  View divTrash;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A context that does not implement the interface leaves moveListener null, and clicks then
    // only close the dialog.
    if (context instanceof FolderMoveListener) {
      moveListener = (FolderMoveListener) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The email is read as a Parcelable under the key "MoveToFolderDialog"; without arguments
      // the field stays null.
      email = getArguments().getParcelable("MoveToFolderDialog");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A window feature must be requested before content is added to the window, so this comes
    // before inflating.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.move_to_folder_dialog, container, false);
    setupFolderButtons(view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the views bound in setupFolderButtons once the view hierarchy is torn down.
    unbinder.unbind();
  }

  @OnClick
  void onClick(View view) {
    // A tap that AppUtils.isFastClick() rejects returns before dismiss(), so the dialog stays
    // open.
    if (AppUtils.isFastClick()) return;
    // The cases differ only in which account folder name is sent as the destination.
    switch (view.getId()) {
    case R.id.btn_inbox:
      if (moveListener != null) {
        moveListener.onMoveRequested(email, folderName, account.getFolderNameInbox());
      }
      break;
    case R.id.btn_sent:
      if (moveListener != null) {
        moveListener.onMoveRequested(email, folderName, account.getFolderNameSent());
      }
      break;
    case R.id.btn_draft:
      if (moveListener != null) {
        moveListener.onMoveRequested(email, folderName, account.getFolderNameDraft());
      }
      break;
    case R.id.btn_spam:
      if (moveListener != null) {
        moveListener.onMoveRequested(email, folderName, account.getFolderNameSpam());
      }
      break;
    case R.id.btn_trash:
      if (moveListener != null) {
        moveListener.onMoveRequested(email, folderName, account.getFolderNameTrash());
      }
      break;
    }
    // Runs after any id, including one with no case, so every accepted tap closes the dialog.
    dismiss();
  }

  private void setupFolderButtons(final View view) {
    // Must run before the visibility and background calls below, which use the bound fields.
    unbinder = ButterKnife.bind(this, view);
    folderName = email.folderName;
    // The draft target is hidden up front and no branch shows it again.
    AppUtils.setViewsVisibility(View.GONE, btnDraft, divDraft);

    // Hide the targets that make no sense for the current folder and restyle the remaining buttons
    if (TextUtils.equals(account.getFolderNameInbox(), folderName)) {
      // Example: from the inbox, inbox, sent and draft are hidden, leaving spam and trash;
      // backgrounds are set on hidden buttons as well.
      AppUtils.setViewsVisibility(View.GONE, btnInbox, divInbox, btnSent, divSent);
      AppUtils.setViewsBackground(R.drawable.retangle_white_light_selector, btnSent, btnSpam);
      AppUtils.setViewsBackground(R.drawable.retangle_white_selector, btnDraft, btnTrash);
    }
    else if (TextUtils.equals(account.getFolderNameSent(), folderName)) {
      // From Sent, only trash remains visible.
      AppUtils.setViewsVisibility(View.GONE, btnSent, divSent, btnSpam, divSpam, btnInbox, divInbox);
      AppUtils.setViewsBackground(R.drawable.retangle_white_light_selector, btnTrash);
      AppUtils.setViewsBackground(R.drawable.retangle_white_selector, btnDraft);
    }
    else if (TextUtils.equals(account.getFolderNameDraft(), folderName)) {
      // From Draft, only trash remains visible.
      AppUtils.setViewsVisibility(View.GONE, btnSpam, divSpam, btnSent, divSent, btnInbox, divInbox);
      AppUtils.setViewsBackground(R.drawable.retangle_white_light_selector, btnTrash);
    }
    else if (TextUtils.equals(account.getFolderNameSpam(), folderName)) {
      // From Spam, inbox and trash remain visible.
      AppUtils.setViewsVisibility(View.GONE, btnSpam, divSpam, btnSent, divSent);
      AppUtils.setViewsBackground(R.drawable.retangle_white_selector, btnTrash);
    }
    else if (TextUtils.equals(account.getFolderNameTrash(), folderName)) {
      // From Trash, inbox, sent and spam remain; a folder that matches none of the account's names
      // keeps those three plus trash.
      AppUtils.setViewsVisibility(View.GONE, btnTrash, divTrash);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so a detached dialog no longer calls into its former host.
    moveListener = null;
  }
}
