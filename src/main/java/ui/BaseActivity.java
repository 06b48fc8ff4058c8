/*
 * Gives the app's activities shared behavior: the soft keyboard hides on touches outside a focused
 * EditText, fragments change with fades, dialogs and snackbars are dismissed, and every launch
 * helper first stores KEY_APP_IS_UNLOCKED as true. A ConnectivityReceiver is created in onCreate.
 * It is registered, with this activity set as its listener, in onResume, and both are undone in
 * onPause. On a transition to connected, onConnectivityChanged asks ImapMailService whether the
 * session is still authenticated.
 */
package ui;

import app.data.AccountManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.google.android.material.snackbar.Snackbar;

import app.core.AdBannerHelper;
import app.core.AppLogger;
import app.core.BannerAdManager;
import app.core.ConnectivityReceiver;
import app.core.ContactUtils;
import app.core.EmailUtils;
import app.core.NetworkUtils;

import app.mail.imap.ImapMailService;

import prefs.PrefsUtils;

/**
 * Base activity that reacts to connectivity changes and signs in again
 * with the current account when the session was lost.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityContextProvider, ConnectivityReceiver.OnConnectivityListener {

    /**
     * Receives the progress of a re-sign-in started from onConnectivityChanged: onLoadStarted
     * comes just before signing in, then onLoadSucceeded or onLoadFailed from the sign-in result.
     */
    public interface AccountLoadListener {
        void onLoadStarted();

        void onLoadSucceeded();

        void onLoadFailed();
    }

    protected Snackbar snackbar;
    protected androidx.appcompat.app.AlertDialog dialog;

    public final String tag = getClass().getSimpleName();
    private ConnectivityReceiver networkReceiver;
    IntentFilter filter;

    /**
     * Single optional listener; each use checks for null, so leaving it unset just skips the
     * notifications.
     */
    private AccountLoadListener listener;

    /**
     * Lets the normal dispatch run first and returns its result, then on ACTION_UP outside a
     * focused EditText hides the soft keyboard. Any exception, including one from getCurrentFocus,
     * yields false instead of propagating.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            View view;
            try {
                view = getCurrentFocus();
            } catch (Exception e) {
                return false;
            }
            boolean ret = super.dispatchTouchEvent(event);
            if (!(view instanceof EditText)) return ret;
            if (!hideKeyboardOnTouchOutside) return ret;
            // Focus is read again after dispatch, which may have moved it; if focus is now gone,
            // the NullPointerException is caught below and false is returned.
            view = getCurrentFocus();
            int scrCoords[] = new int[2];
            view.getLocationOnScreen(scrCoords);
            // Converts the raw screen point into parent coordinates comparable with getLeft and
            // getRight: a view at left 20 drawn at screen x 120, touched at raw x 300, gives 300 +
            // 20 - 120 = 200.
            float x = event.getRawX() + view.getLeft() - scrCoords[0];
            float y = event.getRawY() + view.getTop() - scrCoords[1];
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < view.getLeft() || x >= view.getRight()
                    || y < view.getTop() || y > view.getBottom())) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Failures while hiding the keyboard are ignored so the dispatch result is
                    // still returned.
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
            return ret;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * The session check needs both lastConnected false and wasConnected differing from
     * isConnected, while the hooks and the lastConnected update run on every call. Example: a
     * first call with isConnected true and wasConnected false passes both tests.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected, boolean wasConnected) {


        if (isConnected && !lastConnected) {
            if (isConnected != wasConnected) {
                // An unauthenticated session triggers a sign-in with the current account, with the
                // listener notified; an authenticated one only runs the startup tasks. An error
                // from the check is ignored.
                ImapMailService.getInstance().checkConnection(new AccountCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean authenticated) {
                        if (!authenticated) {
                            if (listener != null) {
                                listener.onLoadStarted();
                            }
                            AccountManager.signInWithCurrentAccount(new AccountCallback<Account>() {
                                @Override
                                public void onSuccess(Account response) {
                                    EmailUtils.runStartupTasks();
                                    if (listener != null) {
                                        listener.onLoadSucceeded();
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    super.onError(errorMessage);
                                    if (listener != null) {
                                        listener.onLoadFailed();
                                    }
                                }
                            });
                        } else {
                            EmailUtils.runStartupTasks();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }

                });
            }
        }

        if (isConnected) onNetworkConnected();
        else                     onNetworkDisconnected();

        lastConnected = isConnected;
    }

    /**
     * Adds the fragment to container id with fades; commit schedules the transaction rather than
     * running it at once.
     */
    public void addFragment(int id, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(id, fragment)
                .commit();
    }

    /**
     * Acts only when the container is hidden or has no children, so a visible container already
     * holding a banner is left alone.
     */
    protected void showBanner(ViewGroup adContainerView) {
        if (adContainerView.getVisibility() != View.VISIBLE || adContainerView.getChildCount() <= 0) {
            adContainerView.setVisibility(View.VISIBLE);

            AdBannerHelper.showBanner(this, adContainerView);
        }
    }

    /**
     * The reference is cleared only after a showing dialog is dismissed; a dialog that is not
     * showing keeps its reference.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    /**
     * Starts false so the first connected report counts as a transition.
     */
    private boolean lastConnected = false;
    /**
     * Nothing in this class assigns it after initialization, so the keyboard-hiding branch is
     * always enabled.
     */
    private boolean hideKeyboardOnTouchOutside = true;

    /**
     * Called when a connectivity change reports that the network is connected.
     */
    protected void onNetworkConnected() {
    }

    protected void onNetworkDisconnected() {

    }

    protected boolean checkPermission() {
        return NetworkUtils.hasPermission(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void onLayoutReady() {


    }

    public void replaceFragment(int id, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(id, fragment)
                .commit();
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setListener(AccountLoadListener listener) {
        this.listener = listener;
    }

    protected void showToast(String message) {
        ContactUtils.showToast(getApplicationContext(), message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BannerAdManager.preloadBanners(BaseActivity.this);

        filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is only created here; registration waits for onResume.
        networkReceiver = new ConnectivityReceiver(NetworkUtils.getConnectivityManager());
    }

    @Override
    protected void onDestroy() {
        ContactUtils.clearCache();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLogger.errorArgs("MailBoxIBaseActivity onLowMemory : finishAffinity");
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        finishAffinity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes onResume in reverse order; onPause follows onResume, so the receiver is
        // registered here, which unregisterReceiver requires.
        ConnectivityReceiver.clearListener();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An expired session is refreshed before connectivity events start arriving.
        AccountManager.refreshSessionIfExpired();

        registerReceiver(networkReceiver, filter);
        ConnectivityReceiver.setListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    public void startActivityNoFade(Class<? extends Activity> target) {
        Intent intent = new Intent(this, target);
        // Every launch helper and onBackPressed store KEY_APP_IS_UNLOCKED as true before leaving
        // this activity.
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        startActivity(intent);
    }

    public void startActivityClearingFade(Class<? extends Activity> target) {
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        startActivity(new Intent(this, target));
        // The fade must be set right after startActivity to apply to this launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityForResultWithFade(Class<? extends Activity> target, int requestCode) {
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent intent = new Intent(this, target);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityWithFade(Intent intent) {
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {

        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        super.onBackPressed();
    }
}
