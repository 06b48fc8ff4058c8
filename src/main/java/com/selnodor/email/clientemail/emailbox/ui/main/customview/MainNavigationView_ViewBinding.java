/*
 * Connects a MainNavigationView to the views inside its inflated layout and later disconnects it.
 * The constructor looks up each required child by id, casts it to the field's type and stores it
 * on the target. Four buttons also get a debouncing click listener that forwards to a handler on
 * the target. unbind() works once after construction: it clears the stored fields, detaches the
 * four listeners and drops the target, and a second call throws.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainNavigationView_ViewBinding implements Unbinder {
  /**
   * The view whose fields are filled; unbind() sets it to null, which is how a repeated unbind()
   * is detected.
   */
  private MainNavigationView target;

  /**
   * Each clickable button is also kept here as a plain View so unbind() can remove the listener
   * set in the constructor.
   */
  private View viewSignOut;

  private View viewAllAccountMail;

  private View viewThemeStore;

  private View viewSetting;

  public MainNavigationView_ViewBinding(final MainNavigationView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the description string in its message, if the id is absent
    // from source or the view is of another type, so the layout must contain every id used here.
    target.imgBkgHeaderNav = Utils.findRequiredViewAsType(source, R.id.img_header_bg, "field 'imgBkgHeaderNav'", ImageView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", CircleImageView.class);
    target.imgProfileLetter = Utils.findRequiredViewAsType(source, R.id.img_profile_letter, "field 'imgProfileLetter'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvMailAddress = Utils.findRequiredViewAsType(source, R.id.tv_mail_address, "field 'tvMailAddress'", TextView.class);
    // Clickable views are found first as a plain View and then cast for the field, so the same
    // instance can hold the listener and be remembered for unbind().
    view = Utils.findRequiredView(source, R.id.btn_all_account_mail, "field 'btnAllAccountMail' and method 'onChangeAccount'");
    target.btnAllAccountMail = Utils.castView(view, R.id.btn_all_account_mail, "field 'btnAllAccountMail'", ImageButton.class);
    viewAllAccountMail = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onChangeAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeAccount(v);
      }
    });
    // The btn_theme_store button is wired to onAddAccountClick, and the description string records
    // the same pairing.
    view = Utils.findRequiredView(source, R.id.btn_theme_store, "field 'btnThemeStore' and method 'onAddAccountClick'");
    target.btnThemeStore = Utils.castView(view, R.id.btn_theme_store, "field 'btnThemeStore'", ImageButton.class);
    viewThemeStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAccountClick(v);
      }
    });
    target.menuNavInbox = Utils.findRequiredViewAsType(source, R.id.menu_nav_inbox, "field 'menuNavInbox'", NavigationItem.class);
    target.menuNavSent = Utils.findRequiredViewAsType(source, R.id.menu_nav_sent, "field 'menuNavSent'", NavigationItem.class);
    target.menuNavDraft = Utils.findRequiredViewAsType(source, R.id.menu_nav_draft, "field 'menuNavDraft'", NavigationItem.class);
    target.menuNavTrash = Utils.findRequiredViewAsType(source, R.id.menu_nav_trash, "field 'menuNavTrash'", NavigationItem.class);
    target.menuNavSpam = Utils.findRequiredViewAsType(source, R.id.menu_nav_spam, "field 'menuNavSpam'", NavigationItem.class);
    // Sign-out follows the same find, cast, remember and listen steps as the header buttons.
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "field 'btnSignOut' and method 'onClickSignOut'");
    target.btnSignOut = Utils.castView(view, R.id.btn_sign_out, "field 'btnSignOut'", Button.class);
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignOut(v);
      }
    });
    // llFolder is only stored and gets no listener, so it needs no entry among the remembered
    // views.
    target.llFolder = Utils.findRequiredViewAsType(source, R.id.llFolder, "field 'llFolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'gotoSetting'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSetting(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a second
    // unbind() hits the null check and throws instead of clearing twice.
    MainNavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the views be released even if the target object outlives
    // its layout.
    target.imgBkgHeaderNav = null;
    target.imgProfile = null;
    target.imgProfileLetter = null;
    target.tvFullName = null;
    target.tvMailAddress = null;
    target.btnAllAccountMail = null;
    target.btnThemeStore = null;
    target.menuNavInbox = null;
    target.menuNavSent = null;
    target.menuNavDraft = null;
    target.menuNavTrash = null;
    target.menuNavSpam = null;
    target.btnSignOut = null;
    target.llFolder = null;
    target.btnSetting = null;

    // Removing each listener ends the reference that the anonymous listener class holds back to
    // the target.
    viewAllAccountMail.setOnClickListener(null);
    viewAllAccountMail = null;
    viewThemeStore.setOnClickListener(null);
    viewThemeStore = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
