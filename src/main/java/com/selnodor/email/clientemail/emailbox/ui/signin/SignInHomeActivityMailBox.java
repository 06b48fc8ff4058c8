/*
 * Runs sign-in as a fragment flow inside one container. The chooser is added once, then
 * openSignInForm swaps in the provider form on the back stack. Both a direct sign-in and the
 * manual server dialog end in onAccountSignedIn, which makes the account current and returns
 * RESULT_OK with the add-account flag passed back to the caller.
 */
package com.selnodor.email.clientemail.emailbox.ui.signin;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.SignInConfigs;

import app.core.AppLogger;
import app.core.EmailUtils;
import app.data.AccountManager;

import io.paperdb.Paper;

/**
 * Hosts the sign-in screens: the provider chooser first, then the form for the chosen provider.
 * A signed-in account becomes the current account and the screen returns RESULT_OK.
 */
public class SignInHomeActivityMailBox extends AppCompatActivity implements SignInFragment.OnConfigListener {

    // true when started to add another account, false for the first sign-in
    private boolean isAddNewAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_home);
        // Read once here and returned in the result, so the caller can tell an added account from
        // a first sign-in.
        isAddNewAccount = getIntent().getBooleanExtra("ADD_NEW_ACCOUNT", false);
        // On recreation the fragment manager restores the existing fragments, so adding the
        // chooser again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, new SignInChooserFragment())
                    .commit();
        }
    }

    /**
     * Replaces the chooser with the form for the account type; back returns to the chooser.
     */
    public void openSignInForm(int type, int outlookType) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.fl_fragment_container, SignInFragment.newInstance(type, outlookType))
                .addToBackStack(null)
                .commit();
    }

    public void onAccountSignedIn(Account account) {
        AppLogger.debugArgs("SignInHomeActivityMailBox onAccountSignedIn", account.getAccountEmail(), isAddNewAccount);
        AccountManager.setCurrentAccount(account);
        // The result carries the flag under the same key it arrived with.
        setResult(RESULT_OK, new Intent().putExtra("ADD_NEW_ACCOUNT", isAddNewAccount));
        finish();
    }

    /**
     * The manual server dialog has signed in and made the account current: its settings are kept
     * for the domain, where the next sign-in of that domain looks first.
     */
    @Override
    public void onConfigReceived(SignInConfigs signInConfigs) {
        // Uses the account the dialog has already made current, since none is passed in.
        Account account = AccountManager.getCurrentAccount();
        // The key is a fixed prefix plus the address's domain, so one stored config serves every
        // account of that domain and a later save overwrites it.
        Paper.book().write("KEY_CONFIG_SIGNIN" + EmailUtils.getDomain(account.getAccountEmail()), signInConfigs);
        onAccountSignedIn(account);
    }
}
