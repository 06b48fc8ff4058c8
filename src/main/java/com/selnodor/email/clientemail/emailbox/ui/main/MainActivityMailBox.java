/*
 * Hosts the mailbox screen: a drawer, a toolbar and a folder fragment in frm_container, with
 * search added on top in fl_search_container. The activity-scoped InboxViewModel carries the
 * shared state. observeViewModel routes its account, folder titles, theme and selected-email map
 * to the toolbar, the navigation drawer and the contextual action mode. switchMailFolder writes
 * the folder title and type into the view model before it swaps the fragment. Selecting a mail
 * goes through onEmailSelected, which counts opens and may show an interstitial first; in that
 * case the mail opens from the ad callbacks. Results of started activities and send-mail events
 * from EventBus drive the progress bar and the account handling.
 */
package com.selnodor.email.clientemail.emailbox.ui.main;

import app.core.AppLogger;
import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.CollectionUtils;
import app.core.FileUtils;
import app.core.InterstitialAdHelper;
import app.core.NetworkUtils;
import app.core.SlideAnimationUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;
import com.selnodor.email.clientemail.emailbox.data.entity.ThemeObj;
import com.selnodor.email.clientemail.emailbox.service.EmailBoxJobService;
import com.selnodor.email.clientemail.emailbox.ui.base.MailDisplayMode;
import com.selnodor.email.clientemail.emailbox.ui.compose.ComposeMailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.confirmexit.ConfirmExitActivity;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.FilterSelectDialogFragment;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.MainNavigationView;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.MainToolbar;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.MoveToFolderDialog;
import com.selnodor.email.clientemail.emailbox.ui.signin.SignInHomeActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.theme.ThemeUtils;

import action.ActionDispatcher;

import actionmode.MailActionModeCallback;
import actionmode.MailFolderTracker;

import emailbox.viewmodel.InboxViewModel;

import folders.ArchiveFragment;
import folders.DraftsFragment;
import folders.InboxFragment;
import folders.OtherFolderFragment;
import folders.SentFragment;
import folders.SpamFragment;
import folders.StarredFragment;
import folders.TrashFragment;

import callback.AccountCallback;

import app.data.AccountManager;

import prefs.PrefsUtils;

import ui.BaseActivity;
import ui.CacheEntry;

import settings.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.AdPresenter;

public class MainActivityMailBox extends BaseActivity implements MainToolbar.ToolbarListener, MailActionModeCallback.ActionListener, MoveToFolderDialog.FolderMoveListener {

    /**
     * Assigned in onCreate before applyTheme and observeViewModel, which both dereference it.
     */
    public InboxViewModel mailViewModel;
    @BindView(R.id.tool_bar)
    MainToolbar toolBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view_content)
    MainNavigationView navigationView;
    @BindView(R.id.llProgress)
    View llProgress;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    /**
     * Non-null only while a contextual action mode is open; startActionMode creates one only when
     * this is null, and finishActionMode and onDestroyActionMode reset it.
     */
    public ActionMode actionMode;

    /**
     * Holds the loaded ad waiting to be shown; it is set in onLoaded and cleared on dismissal or
     * on a failed show.
     */
    private AdPresenter interstitialAd;
    /**
     * The mail chosen most recently in onEmailSelected, kept so the ad callbacks can open it after
     * the interstitial closes or fails to show.
     */
    private Email pendingEmail;
    private ArrayList<String> pendingMailIds;

    /**
     * True between the ad's onShown and onDismissed callbacks.
     */
    private boolean adShowing;
    private volatile boolean signingIn;

    // ----------------- Setup UI & lifecycle -----------------
    private void setupDrawerToggle() {
        // The toolbar must be the support action bar before the toggle is built so the toggle's
        // icon attaches to it; syncState then matches the icon to the drawer's current open or
        // closed state.
        setSupportActionBar(toolBar.getToolBar());
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolBar.getToolBar(), R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    private void applyTheme() {
        mailViewModel.themeData.setValue(ThemeUtils.getCurrentTheme());
    }

    private void setupListeners() {
        toolBar.setToolBarListener(this);

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                AppLogger.debugArgs("MainActivityMailBox onDrawerStateChanged");
                // Any drawer state change, including the start of a drag, clears the folder
                // tracker.
                MailFolderTracker.clear();
            }
        });
    }

    private void setupViews() {
        setupDrawerToggle();
        llProgress.setVisibility(View.GONE);
    }

    private void hideProgressAnimated() {
        // The progress bar slides out and is marked GONE only when the animation ends, so it stays
        // laid out during the slide.
        SlideAnimationUtils.slideDown(llProgress, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Keeps at most one loaded interstitial in interstitialAd. A null value means the next
     * selected mail opens directly.
     */
    private void loadInterstitialAd() {
        InterstitialAdHelper.showInterstitial(this, new InterstitialAdHelper.AdCallback() {

            @Override
            public void onLoaded(AdPresenter ad) {
                // The next eligible selection in onEmailSelected shows this ad instead of loading
                // one.
                interstitialAd = ad;
            }

            // A loaded ad that fails to show opens the selected mail as a dismissed one would; a
            // failed load leaves interstitialAd null and opens nothing.
            @Override
            public void onFailedToShow() {
                if (interstitialAd != null) {
                    interstitialAd = null;
                    loadInterstitialAd();
                    openMailDetail(pendingEmail, pendingMailIds);
                }
            }

            @Override
            public void onShown() {
                adShowing = true;
            }

            @Override
            public void onDismissed() {
                // The ad is cleared and a new one requested before the pending mail opens, so a
                // later eligible selection can find a fresh ad if that load succeeds.
                interstitialAd = null;
                adShowing = false;
                loadInterstitialAd();
                openMailDetail(pendingEmail, pendingMailIds);
            }
        });
    }

    // ----------------- Update methods -----------------
    private void updateToolbarTitle(String title) {
        toolBar.setTitle(title);
    }

    private void updateNavigationFolder(String folder) {
        navigationView.selectFolder(folder);
    }

    private void updateNavigationTheme(ThemeObj theme) {
        navigationView.refreshTheme();
    }

    /**
     * The map holds the emails selected in the list. Example: with three selected emails, the mode
     * is started from whichever value the map yields first and its title becomes "3"; an empty map
     * finishes the mode. Because startActionMode does nothing while a mode exists, later
     * selections change only the count.
     */
    private void onSelectedEmailsChanged(HashMap selectedEmails) {
        if (CollectionUtils.isEmptyMap(selectedEmails)) {
            finishActionMode();
        } else {
            startActionMode((Email) selectedEmails.values().toArray()[0]);
            if (actionMode != null) actionMode.setTitle(String.valueOf(selectedEmails.size()));
        }
    }

    private void refreshMailFragment() {
        // getMailFragment returns null when frm_container holds no MailFragment, and then nothing
        // is refreshed.
        if (getMailFragment() != null) {
            getMailFragment().notifyAdapterChanged();
        }
    }

    // ----------------- Data / Account -----------------
    private void loadAccountFolder(Account account) {
        int type = this.mailViewModel.folderType;
        // Folder type 8 is replaced by the account's inbox, opened with type 1 so that
        // switchMailFolder builds an InboxFragment. Any other type keeps the current fragment and
        // only recomputes inboxTitle from the account, with the current title passed in.
        if (type == 8) {
            switchMailFolder(new EmailFolder(getString(R.string.inbox), null, account.getFolderNameInbox(), null, 1));
        } else {
            this.mailViewModel.inboxTitle.setValue(AccountManager.getFolderName(account, type, this.mailViewModel.inboxTitle.getValue()));
        }
    }

    /**
     * Validate account on start up
     * - open signin activity if there's no account
     * - sync with the server if there's
     */
    private void validateAccount() {
        String email = AccountManager.getCurrentAccountEmail();
        AppLogger.debugArgs("MainActivityMailBox validateAccount", email);
        // An empty or null stored email opens sign-in; with an account but no network, nothing is
        // done here.
        if (TextUtils.isEmpty(email)) {
            openSignIn();
        } else if (NetworkUtils.isNetworkAvailable()) {
            AccountManager.signInWithCurrentAccount(new AccountCallback<Account>() {
                @Override
                public void onSuccess(Account account) {
                    AppLogger.debugArgs("MainActivityMailBox signInWithCurrentAccount onSuccess");
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    signingIn = false;
                    AppLogger.debugArgs("MainActivityMailBox signInWithCurrentAccount onFailure", msg);
                }
            });
        }
    }

    // ----------------- Fragment helpers -----------------
    private MailFragment getMailFragment() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.frm_container);
        // Returns null when the container is empty or holds a fragment of another type.
        return fragment instanceof MailFragment ? (MailFragment) fragment : null;
    }

    private SearchFragment getSearchFragment() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fl_search_container);
        if (fragment != null && fragment instanceof SearchFragment)
            return (SearchFragment) fragment;
        return null;
    }

    // ----------------- Event/Callback methods -----------------
    public void onAccountChanged(Account account) {

        // Invalid accounts are ignored completely, and the drawer and folder stay as they were.
        if (AccountManager.isInvalidAccount(account)) {
            AppLogger.debugArgs("MainActivityMailBox onAccountChanged : invalid");
            return;
        }
        AppLogger.debugArgs("MainActivityMailBox onAccountChanged", account.getAccountEmail());
        navigationView.setAccount(account);
        // Reselects the current folder in the refreshed drawer so the highlight follows
        // inboxTitle.
        navigationView.selectFolder(this.mailViewModel.inboxTitle.getValue());

        // The folder is reloaded only when lastAccountEmail differs from the account email.
        // Re-emitting the same account only refreshes the navigation view.
        if (!TextUtils.equals(this.mailViewModel.lastAccountEmail, account.getAccountEmail())) {
            this.switchAccount(account);
        }

        // The bar slides away only if it is visible, the same way hideProgressAnimated does it.
        if (llProgress.getVisibility() == View.VISIBLE) {
            SlideAnimationUtils.slideDown(llProgress, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llProgress.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void onSearchDismissed() {
        // Runs when search closes. It clears the data kept by the search, and because
        // onSearchClick emptied the main adapter, it hides that list's loading indicator while the
        // list is still empty.
        MainEmailUtils.clearDatabase();
        MailFragment mailFragment = getMailFragment();
        if (mailFragment != null) {
            if (mailFragment.adapter != null && CollectionUtils.isEmptyList(mailFragment.adapter.getItems())) {
                mailFragment.hideRecyclerLoading();
            }
        }
    }

    // ----------------- Listener callbacks -----------------
    @Override
    public void onFilterClick() {
        MailFragment mailFragment = getMailFragment();
        // Expects a MailFragment in frm_container. The dialog starts from that fragment's current
        // filter type and passes the chosen value straight to setFilterTypeValue.
        FilterSelectDialogFragment dlg = FilterSelectDialogFragment.newInstance(mailFragment.getFilterType(), "");
        dlg.setFilterListener(mailFragment::setFilterTypeValue);
        AppUtils.showDialogFragment(this, dlg, "FilterSelectDialogFragment");
    }

    @Override
    public void onSearchClick() {
        // The main list is emptied before the search overlay is added. The transaction goes on the
        // back stack so that onBackPressed pops the search instead of leaving the screen.
        getMailFragment().adapter.clearItems();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.fl_search_container, new SearchFragment())
                .addToBackStack("")
                .commit();
    }

    @Override
    public void onToolbarOptionSelected(int id) {
        // Toolbar menu ids pass unchanged to the current mail fragment.
        getMailFragment().applyEmailAction(id);
    }

    @Override
    public void onMoveRequested(Email email, String fromFolder, String toFolder) {
        // Only the destination folder is forwarded; the email and the source folder are not used.
        ActionDispatcher.onMoveRequested(toFolder);
    }

    @Override
    public void onDestroyActionMode() {
        AppLogger.debugArgs("MainActivityMailBox onDestroyActionMode");
        actionMode = null;

        // The map is reset only when it is non-empty, so observers are not notified with an
        // identical empty value. When it is reset, onSelectedEmailsChanged calls finishActionMode,
        // which does nothing because actionMode is already null.
        if (!CollectionUtils.isEmptyMap(mailViewModel.emailMap.getValue())) {
            mailViewModel.emailMap.setValue(new HashMap<>());
        }
    }

    // ----------------- Activity lifecycle -----------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Written for every result, before the request code is examined.
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", true);
        // 111 is the code openSignIn uses; anything but RESULT_OK finishes this activity.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                handleNewAccountSignedIn();
            } else {
                finish();
            }
        } else if (requestCode == 112) {
            mailViewModel.themeData.setValue(ThemeUtils.getCurrentTheme());
        } else if (requestCode == 1101) {
            if (resultCode == RESULT_OK) {
                handleNewAccountSignedIn();
            }
        } else if (requestCode == 124) {
            if (resultCode == RESULT_OK) {
                this.tvState.setText(R.string.sending_email);
                if (llProgress.getVisibility() == View.GONE) {
                    SlideAnimationUtils.slideUp(llProgress);
                }
            } else {
                llProgress.setVisibility(View.GONE);
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                this.tvState.setText(R.string.sending_email);
                if (llProgress.getVisibility() == View.GONE) {
                    SlideAnimationUtils.slideUp(llProgress);
                }
            } else {
                llProgress.setVisibility(View.GONE);
            }
        } else if (requestCode == 45) {
            refreshMailFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters here. An open drawer closes first. With an empty back stack the exit
        // confirmation screen starts and this activity finishes. Otherwise the top entry, such as
        // the search overlay, is popped.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            startActivity(new Intent(this, ConfirmExitActivity.class));
            finish();
        } else {
            SearchFragment fragment = getSearchFragment();
            if (fragment != null && fragment.isVisible()) {
                // Lets the search clean up before super.onBackPressed removes it from the back
                // stack.
                fragment.onSearchBack();
            }
            super.onBackPressed();
        }
    }

    public void onClickComposeMail(View view) {
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(this, ComposeMailActivityMailBox.class);
        intent.putExtra("TYPE_FROM", MailDisplayMode.LIST_MAIL.getCode());
        // Code 124 links the compose result to the sending progress handling in onActivityResult.
        startActivityForResult(intent, 124);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MailFragment mailFragment = getMailFragment();
        // Expects a MailFragment in frm_container.
        mailFragment.updateLayoutForOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a second fragment.
        if (savedInstanceState == null) {
            addFragment(R.id.frm_container, new InboxFragment());
        }
        AppSettings.getInstance().load();
        loadInterstitialAd();
        // The view model must exist before applyTheme writes themeData and before observeViewModel
        // runs. An observer registered after that write still receives the latest theme once the
        // activity is active.
        this.mailViewModel = ViewModelProviders.of(this).get(InboxViewModel.class);
        setupViews();
        applyTheme();
        observeViewModel();
        validateAccount();
        setupListeners();
        EmailBoxJobService.prepare();
        createAppDirectories();
    }

    @Override
    protected void onDestroy() {
        MainEmailUtils.clearLocalCache();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CacheEntry event) {
        // Only the send-mail result is handled; success selects the sent or error text.
        if (event.screenType == SlideAnimationUtils.SEND_MAIL_EVENT) {
            if (event.success) {
                this.tvState.setText(R.string.sent_mail);
            } else {
                this.tvState.setText(R.string.sent_mail_error);
            }
            // Keep the send result visible briefly before hiding the progress bar
            Handler handler = new Handler();
            handler.postDelayed(this::hideProgressAnimated, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBanner(viewBannerAds);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because registration happens in onStart and removal in onStop, onMessageEvent receives
        // posts only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // ----------------- Public helpers -----------------
    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    public void createAppDirectories() {
        String attachDirectory = FileUtils.getAttachDirectory();
        final File dir = new File(attachDirectory);
        // The result of mkdirs is not used; an existing directory is left as it is.
        dir.mkdirs();
    }

    public void onEmailSelected(Email email, ArrayList<String> mailIds) {
        this.pendingEmail = email;
        this.pendingMailIds = mailIds;
        // Count opened mails; once the counter runs out, show the loaded interstitial before opening the mail
        int showAdsCount = AppPreferences.getInstance().getAdsCount();
        boolean isReady = true;
        // Trace: a stored count of 2 becomes 3 and the mail opens with no ad. At 5 with an ad
        // loaded, the count resets to 1 and the ad shows; the mail then opens from onDismissed or
        // onFailedToShow through pendingEmail. At 5 with no ad, the count stays 5, so the next
        // selection tries again. A stored -1 with no ad becomes 3.
        if (showAdsCount == -1 || showAdsCount >= 5) {
            isReady = true;
        } else {
            showAdsCount++;
            AppPreferences.getInstance().setAdsCount(showAdsCount);
            isReady = false;
        }
        if (isReady) {
            if (interstitialAd != null) {
                AppPreferences.getInstance().setAdsCount(1);
                interstitialAd.show(this);
            } else {
                if (showAdsCount == -1) {
                    AppPreferences.getInstance().setAdsCount(3);
                }
                loadInterstitialAd();
                openMailDetail(email, mailIds);
            }
        } else {
            openMailDetail(email, mailIds);
        }
    }

    public void openSignIn() {
        MainEmailUtils.clearLocalCache();
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", true);
        // Request code 111 sends the sign-in result to onActivityResult, where anything but
        // RESULT_OK finishes this activity.
        this.startActivityForResultWithFade(SignInHomeActivityMailBox.class, 111);
    }

    public void handleNewAccountSignedIn() {
        AppLogger.debugArgs("MainActivityMailBox handleOnNewAccountSignedIn");
        closeDrawer();
    }

    public void startActionMode(Email email) {
        if (actionMode == null) {
            // The folder type, unread state and flagged state of this email configure the action
            // menu; they are not refreshed while the mode stays open.
            actionMode = startSupportActionMode(
                    new MailActionModeCallback(email.getFolderType(), email.isUnRead, email.isFlagged, this));
        }
    }

    public void addNewAccount() {
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(this, SignInHomeActivityMailBox.class);
        intent.putExtra("ADD_NEW_ACCOUNT", true);
        // Request code 1101 sends the result to onActivityResult, which closes the drawer only on
        // RESULT_OK.
        startActivityForResult(intent, 1101);
    }

    private void switchAccount(Account account) {
        loadAccountFolder(account);
    }

    public void switchMailFolder(EmailFolder emailFolder) {
        AppLogger.debugArgs("MainActivityMailBox switchMailFolder", emailFolder.apiName);
        // Both titles and folderType are updated before the fragment is added. Types 1 to 7 map to
        // dedicated fragments; any other type uses OtherFolderFragment.
        MailFolderTracker.clear();
        // Example: a folder with folderType 4 sets inboxTitle to its apiName and folderTitle to
        // its displayName, which the observers push to the drawer and the toolbar; the container
        // then gets a DraftsFragment.
        MailFragment fragment = null;
        Account account = this.mailViewModel.getAccountData().getValue();
        int type = emailFolder.folderType;
        this.mailViewModel.inboxTitle.setValue(emailFolder.apiName);
        this.mailViewModel.folderTitle.setValue(emailFolder.displayName);

        this.mailViewModel.folderType = type;

        switch (type) {
            case 1:
                fragment = new InboxFragment();
                break;
            case 2:
                fragment = new SentFragment();
                break;
            case 3:
                fragment = new ArchiveFragment();
                break;
            case 4:
                fragment = new DraftsFragment();
                break;
            case 5:
                fragment = new SpamFragment();
                break;
            case 6:
                fragment = new TrashFragment();
                break;
            case 7:
                fragment = new StarredFragment();
                break;
            default:
                fragment = new OtherFolderFragment();
                break;
        }
        replaceFragment(R.id.frm_container, fragment);
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            // The field is nulled here as well, so a following startActionMode creates a new mode.
            actionMode = null;
        }
    }

    // ----------------- Helper methods -----------------
    private void openMailDetail(Email email, ArrayList<String> mailIds) {
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", true);
        Intent intent = new Intent(this, MailDetailActivityMailBox.class);
        // The detail screen receives the caller's id list together with the selected email's id
        // and folder name.
        intent.putExtra("LIST_MAILS_ID", mailIds);
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email.emailId);
        intent.putExtra("pass_email_folder_name", email.folderName);
        startActivityWithFade(intent);
    }

    private void observeViewModel() {
        // Each LiveData is tied to this activity's lifecycle. emailMap drives the action mode
        // through onSelectedEmailsChanged.
        mailViewModel.getAccountData().observe(this, this::onAccountChanged);
        mailViewModel.folderTitle.observe(this, this::updateToolbarTitle);
        mailViewModel.inboxTitle.observe(this, this::updateNavigationFolder);
        mailViewModel.themeData.observe(this, this::updateNavigationTheme);
        mailViewModel.emailMap.observe(this, this::onSelectedEmailsChanged);
    }
}
