/*
 * Acts as the main activity's drawer. It shows the current account's name, address and avatar,
 * lists one NavigationItem for each of that account's folders, and handles the settings,
 * account-list, sign-out and theme-store buttons. The constructor casts its context to
 * MainActivityMailBox, and most actions call back into that activity to switch folders, close the
 * drawer or open sign-in. updateAccount rebuilds the folder rows that selectFolder and
 * refreshTheme later walk through. Signing out makes the next account in the list current,
 * wrapping to the first, or opens sign-in when no accounts remain.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import app.core.AppUtils;
import app.core.EmailValidator;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;
import com.selnodor.email.clientemail.emailbox.data.entity.ThemeObj;
import com.selnodor.email.clientemail.emailbox.ui.customview.AllAccountDialog;
import com.selnodor.email.clientemail.emailbox.ui.customview.BaseRelativeView;
import com.selnodor.email.clientemail.emailbox.ui.dialog.SignOutConfirmDialogFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.MainActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.setting.SettingsActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.signin.SignInHomeActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.theme.ThemeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.AccountManager;

import prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class MainNavigationView extends BaseRelativeView {
    @BindView(R.id.menu_nav_inbox)
    NavigationItem menuNavInbox;
    @BindView(R.id.menu_nav_draft)
    NavigationItem menuNavDraft;
    @BindView(R.id.menu_nav_sent)
    NavigationItem menuNavSent;
    @BindView(R.id.menu_nav_spam)
    NavigationItem menuNavSpam;
    @BindView(R.id.menu_nav_trash)
    NavigationItem menuNavTrash;
    @BindView(R.id.img_profile)
    CircleImageView imgProfile;
    @BindView(R.id.img_profile_letter)
    ImageView imgProfileLetter;
    @BindView(R.id.img_header_bg)
    ImageView imgBkgHeaderNav;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_mail_address)
    TextView tvMailAddress;
    @BindView(R.id.btn_theme_store)
    ImageButton btnThemeStore;
    @BindView(R.id.btn_setting)
    ImageButton btnSetting;
    @BindView(R.id.btn_all_account_mail)
    ImageButton btnAllAccountMail;
    @BindView(R.id.btn_sign_out)
    Button btnSignOut;
    @BindView(R.id.llFolder)
    LinearLayout llFolder;
    /**
     * Holds the last account passed to updateAccount, and showAccountDialog does nothing until it
     * is set.
     */
    private Account account;
    /**
     * Holds the folder rows in display order, and updateAccount replaces this list with a new one
     * rather than clearing it.
     */
    private ArrayList<NavigationItem> navigationItems = new ArrayList<>();
    private final MainActivityMailBox activity;

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated in any other context.
        activity = (MainActivityMailBox) context;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_navigation_view;
    }

    private void closeDrawerDelayed() {
        // A no-argument Handler posts closeDrawer 300 ms later on the looper of the thread that
        // creates it.
        new Handler().postDelayed(activity::closeDrawer, 300L);
    }

    private void onFolderClicked(View view) {
        // updateAccount stored the folder in this tag.
        EmailFolder emailFolder = (EmailFolder) view.getTag();
        activity.switchMailFolder(emailFolder);
        closeDrawerDelayed();
    }

    private void showAccountDialog() {
        if (account == null) return;
        // The button image is changed while the dialog is open, and onDismiss sets it back.
        btnAllAccountMail.setImageResource(2131230867);
        String accountMail = account.getAccountEmail();
        AllAccountDialog dialog = AllAccountDialog.newInstance(accountMail);
        // The dialog receives the view model's current account list.
        dialog.setAccounts(getListAccounts());
        dialog.setListener(
                new AllAccountDialog.AccountDialogListener() {
                    @Override
                    public void onAccountsEmpty() {
                        activity.openSignIn();
                    }

                    @Override
                    public void onAddAccount() {
                        PrefsUtils.put(activity, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                        Intent intent = new Intent(activity, SignInHomeActivityMailBox.class);
                        intent.putExtra("ADD_NEW_ACCOUNT", true);
                        // The unlock flag is stored before the other activity starts, as
                        // gotoSetting also does, and request code 1101 identifies this result to
                        // the activity.
                        activity.startActivityForResult(intent, 1101);
                    }

                    @Override
                    public void onAccountChanged(Account account) {
                        closeDrawerDelayed();
                    }

                    @Override
                    public void onAccountUpdated(Account account) {
                        activity.handleNewAccountSignedIn();
                    }

                    @Override
                    public void onDismiss() {
                        btnAllAccountMail.setImageResource(2131230865);
                    }
                });
        AppUtils.showDialog(activity, dialog, "AllAccountDialog");
    }

    private void switchAccountAfterRemoval() {
        // To pick the successor from accounts [a, b, c]: if b is current, index 1 matches and
        // becomes 2, so c is next; if c is current, index 3 wraps to 0, so a is next; a lone
        // account wraps back to itself.
        List<Account> accounts = getListAccounts();
        String nextAccountEmail = "";

        for (int index = 0; index < accounts.size(); index++) {
            String accountEmail = accounts.get(index).getAccountEmail();
            if (accountEmail.equals(AccountManager.getCurrentAccountEmail())) {
                index++;
                index = index < accounts.size() ? index : 0;
                nextAccountEmail = accounts.get(index).getAccountEmail();
                break;
            }
        }

        // The account is removed after its successor's email is found but before the emptiness
        // check, so signing out a lone account empties the list and leads to openSignIn.
        Account account = activity.mailViewModel.getSelectedAccount().getValue();
        accounts.remove(account);

        AccountManager.signOut(account);
        if (!accounts.isEmpty()) {
            for (Account acc : accounts) {
                if (acc.getAccountEmail().equals(nextAccountEmail)) {
                    // handleNewAccountSignedIn runs whenever signIn reports success, while the
                    // current account is set and the activity is notified right after this call
                    // returns.
                    AccountManager.signIn(
                            acc,
                            new AccountCallback<Account>() {
                                @Override
                                public void onAccountSignedIn(Account response) {
                                    activity.handleNewAccountSignedIn();
                                }
                            });
                    AccountManager.setCurrentAccount(acc);
                    activity.onAccountChanged(acc);
                    activity.closeDrawer();
                    // The method returns after the first account whose email matches the chosen
                    // successor.
                    return;
                }
            }
        } else {
            activity.openSignIn();
        }
    }

    public List<Account> getListAccounts() {
        return activity.mailViewModel.accounts.getValue();
    }

    @OnClick(R.id.btn_setting)
    public void gotoSetting(View view) {
        PrefsUtils.put(activity, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent intent = new Intent(activity, SettingsActivityMailBox.class);
        // Request code 45 identifies the settings result to the activity.
        activity.startActivityForResult(intent, 45);
    }

    @Override
    protected void setupViews() {
    }

    public void refreshTheme() {
        ThemeObj theme = ThemeUtils.getCurrentTheme();
        imgBkgHeaderNav.setImageDrawable(
                EmailBoxApplication.getInstance().getResources().getDrawable(theme.getIdDrawable()));
        btnSignOut.setBackground(ContextCompat.getDrawable(getContext(), theme.getIdDrawableSignOutButton()));
        // Only selected rows are invalidated so they redraw with the new theme.
        if (navigationItems != null && navigationItems.size() > 0) {
            for (int i = 0; i < navigationItems.size(); i++) {
                if (navigationItems.get(i).isSelected()) {
                    navigationItems.get(i).invalidate();
                }
            }
        }
    }

    public void selectFolder(String apiName) {
        // Matching on apiName is case-sensitive, and every other selected row is deselected, so at
        // most one row stays selected when apiNames are unique.
        for (int i = 0; i < navigationItems.size(); i++) {
            NavigationItem item = navigationItems.get(i);
            if (((EmailFolder) item.getTag()).apiName.equals(apiName)) {
                item.setSelected(true);
            } else {
                if (item.isSelected()) {
                    item.setSelected(false);
                }
            }
        }
    }

    public void updateAccount(Account account) {
        // A null account is ignored, leaving the previous header and folder rows unchanged.
        if (account == null) return;
        this.account = account;
        tvFullName.setText(account.getFullName());
        // An empty full name hides the name line entirely.
        tvFullName.setVisibility(
                !EmailValidator.isEmpty(account.getFullName()) ? VISIBLE : GONE);
        tvMailAddress.setText(account.getAccountEmail());

        // The letter drawable is built in either case: it is passed to loadThumbnail, or shown
        // directly when there is no thumbnail URL.
        final Drawable drawable = AppUtils.createProfileDrawable(account.getDisplayInfo());
        if (!EmailValidator.isEmpty(account.getThumbnailUrl())) {
            imgProfileLetter.setVisibility(GONE);
            AppUtils.loadThumbnail(
                    activity, account.getThumbnailUrl(), imgProfile, drawable);
        } else {
            imgProfileLetter.setVisibility(VISIBLE);
            imgProfileLetter.setImageDrawable(drawable);
        }

        // Old rows are cleared before the early return below, so an account with no folders leaves
        // the drawer list empty.
        llFolder.removeAllViews();
        navigationItems = new ArrayList<>();

        if (account.listAnotherFolder == null || account.listAnotherFolder.isEmpty()) return;

        // selectableItemBackground is resolved once and used as every row's background to give
        // touch feedback.
        TypedValue outValue = new TypedValue();
        getContext()
                .getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        for (final EmailFolder folder : account.listAnotherFolder) {
            NavigationItem navigationItem = new NavigationItem(getContext());
            navigationItem.setTitle(folder.displayName);
            // Icons depend on folder type, and any type not listed gets the fallback icon; unlike
            // FolderSelector, types 7 and 3 are shown here.
            if (folder.folderType == 5) navigationItem.setNavIcon(2131230938);
            else if (folder.folderType == 2)
                navigationItem.setNavIcon(2131230937);
            else if (folder.folderType == 4) {
                navigationItem.setNavIcon(2131230934);
            } else if (folder.folderType == 6) {
                navigationItem.setNavIcon(2131230933);
            } else if (folder.folderType == 1) {
                navigationItem.setNavIcon(2131230935);
            } else if (folder.folderType == 7) {
                navigationItem.setNavIcon(R.drawable.ic_menu_snoozed);
            } else if (folder.folderType == 3) {
                navigationItem.setNavIcon(2131230936);
            } else {
                navigationItem.setNavIcon(2131230907);
            }
            navigationItem.setClickable(true);
            navigationItem.setBackgroundResource(outValue.resourceId);
            navigationItem.setTag(folder);
            // A click passes the row to onFolderClicked, which switches the folder and closes the
            // drawer after a delay.
            navigationItem.setOnClickListener((clickView) -> onFolderClicked(clickView));
            navigationItems.add(navigationItem);
            llFolder.addView(navigationItem);
        }
    }

    public void setAccount(Account account) {
        updateAccount(account);
    }

    @OnClick(R.id.btn_all_account_mail)
    public void onChangeAccount(View view) {
        showAccountDialog();
    }

    @OnClick(R.id.btn_sign_out)
    public void onClickSignOut(View view) {
        SignOutConfirmDialogFragment dialog = SignOutConfirmDialogFragment.newInstance();
        // Signing out happens only when the confirmation dialog calls this listener.
        dialog.setListener(() -> switchAccountAfterRemoval());
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    @OnClick(R.id.btn_theme_store)
    public void onAddAccountClick(View view) {
        // Clicking btn_theme_store calls activity.addNewAccount.
        activity.addNewAccount();
    }
}
