/*
 * Runs the settings screen. It binds its views, shows the version and a banner ad, and sends each
 * bound button tap through one click handler. That handler opens a sub-screen, shares or rates the
 * app, or flips a switch. On every resume the switch states are read from AppPreferences, and each
 * switch then writes its new state back through a change listener, so the stored preference and
 * the switch stay in step. Sharing, and choosing rate in the dialog, both store false under
 * KEY_APP_IS_UNLOCKED through PrefsUtils before leaving the app.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting;

import app.core.AdBannerHelper;
import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.EmailValidator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.setting.noti.NotificationActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.setting.signature.SignatureActivityMailBox;

import prefs.PrefsUtils;

import ui.BaseActivity;

public class SettingsActivityMailBox extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvCurrVersion;

    @BindView(R.id.switch_enable_notify)
    SwitchCompat switchNotifyNewMail;
    @BindView(R.id.btn_enable_avatar)
    View btn_enable_avatar;
    @BindView(R.id.switch_enable_avatar)
    SwitchCompat switch_enable_avatar;
    @BindView(R.id.btn_enable_resize)
    View btn_enable_resize;
    @BindView(R.id.switch_enable_resize)
    SwitchCompat switch_enable_resize;

    /**
     * Shows on or off for new-mail notifications; it is refreshed in onResume so it is current
     * after returning from the notification screen.
     */
    @BindView(R.id.tvState_Notification)
    TextView tvState_Notification;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.view_banner_ads)
    FrameLayout viewBannerAds;

    private void showVersion() {
        // The version shown is a fixed string passed into the localized template, not read from
        // the installed package.
        tvCurrVersion.setText(EmailValidator.format(getString(R.string.mgs_version_app), "1.0.11"));
    }

    public void openSignature() {
        startActivityNoFade(SignatureActivityMailBox.class);
    }

    public void openDeveloperPage() {
        // Tries the store app's developer page first. If no installed activity handles that
        // scheme, startActivity throws ActivityNotFoundException and the same page opens as a web
        // URL instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleDev"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev"));
            startActivity(webIntent);
        }
    }

    public void openNotificationSettings() {
        startActivityNoFade(NotificationActivityMailBox.class);
    }

    public void loadBannerAd() {
        // Runs only when checkPermission() returns true. The banner is posted to the current
        // thread's queue, which is the main thread when called from onCreate, so it is shown after
        // onCreate has returned.
        if (checkPermission()) {
            new Handler().post(new Runnable() {
                public void run() {
                    AdBannerHelper.showBanner(SettingsActivityMailBox.this, viewBannerAds);
                }
            });
        }
    }

    /**
     * Builds a new dialog on each call. Only the rate choice acts here, later does nothing, and
     * cancel is handled inside the dialog by dismissing.
     */
    public void rateApp() {
        RateAppDialog dialog = new RateAppDialog();
        dialog.setListener(new RateAppDialog.RateDialogListener() {
            @Override
            public void onRate() {
                // Written before leaving for the store, so the value is stored even if neither
                // store link can be opened.
                PrefsUtils.put(SettingsActivityMailBox.this, "KEY_APP_IS_UNLOCKED", false);

                // Same fallback as openDeveloperPage: the store app scheme first, the web page if
                // no activity handles it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.email.clientemail.emailbox")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.email.clientemail.emailbox")));
                }
            }

            @Override
            public void onLater() {

            }
        });
        // No tag is given, so the dialog cannot be looked up again by tag through the fragment
        // manager.
        dialog.show(getSupportFragmentManager(), null);
    }

    public void shareApp() {
        // Does nothing while AppUtils.isBlocked() is true.
        if (AppUtils.isBlocked()) return;
        // Any exception from building or launching the chooser is caught and dropped, leaving the
        // screen unchanged.
        try {
            PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", false);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The shared text is the localized message followed by the store link, each surrounded
            // by blank lines.
            String sAux = "\n" + getString(R.string.msg_share_app) + "\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.email.clientemail.emailbox\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, getString(R.string.title_choose_one)));
        } catch (Exception e) {
        }
    }

    /**
     * Receives taps from the views wired in the binding class; the ids are listed there, not in
     * the annotation. The avatar and resize rows only flip their switch, and the change listener
     * set in onResume saves the result. For example, tapping the avatar row while its switch is on
     * turns it off and stores false through setAvatarEnabled.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_your_signature:
                openSignature();
                break;

            case R.id.btn_share_app:
                shareApp();
                break;

            case R.id.btn_more_apps:
                openDeveloperPage();

                break;

            case R.id.btn_rate_app:
                rateApp();
                break;
            case R.id.btn_enable_notification:
                openNotificationSettings();
                break;
            case R.id.btn_enable_avatar:
                // Guarded because the field is null once the bindings have been cleared.
                if (switch_enable_avatar != null) {
                    switch_enable_avatar.setChecked(!switch_enable_avatar.isChecked());
                }
                break;
            case R.id.btn_enable_resize:
                if (switch_enable_resize != null) {
                    switch_enable_resize.setChecked(!switch_enable_resize.isChecked());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // It must also come before mToolbar is used below.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // getSupportActionBar is non-null here only because setSupportActionBar was called with
        // the toolbar just above.
        getSupportActionBar().setTitle(getString(R.string.title_settings));
        showVersion();
        loadBannerAd();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume, so a change made in the notification screen shows when the user
        // comes back.
        tvState_Notification.setText(AppPreferences.getInstance().isNotifyNewMailEnabled() ? R.string.noti_on : R.string.noti_off);

        boolean isAuthenticated = (boolean) PrefsUtils.get(this, "ENABLE_PASSWORD", false);

        boolean isAvatarChecked = AppPreferences.getInstance().isAvatarEnabled();
        // The listener is removed before setChecked, so restoring the saved state does not fire it
        // and write the same value back. It is attached again right after.
        switch_enable_avatar.setOnCheckedChangeListener(null);
        switch_enable_avatar.setChecked(isAvatarChecked);
        switch_enable_avatar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.getInstance().setAvatarEnabled(isChecked);
            }
        });

        // Same detach, set, reattach order as the avatar switch, backed by the resize preference.
        boolean isResizeChecked = AppPreferences.getInstance().isResizeEnabled();
        switch_enable_resize.setOnCheckedChangeListener(null);
        switch_enable_resize.setChecked(isResizeChecked);
        switch_enable_resize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.getInstance().setResizeEnabled(isChecked);
            }
        });
    }
}
