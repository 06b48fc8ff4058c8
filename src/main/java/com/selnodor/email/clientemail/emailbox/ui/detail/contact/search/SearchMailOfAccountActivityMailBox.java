/*
 * Shows a mail search restricted to one account: it puts a SearchMailFragment into the container,
 * requests a bottom banner when checkPermission() allows, and exposes the searched address in the
 * public email field, taken from the extra set by the contact detail screen.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.contact.search;

import app.core.AdBannerHelper;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.selnodor.email.clientemail.emailbox.R;

import search.SearchMailFragment;
import ui.BaseActivity;

public class SearchMailOfAccountActivityMailBox extends BaseActivity {
    public String email;
    public FrameLayout bannerAdContainer;

    public void showBannerAds(){
        if (checkPermission()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AdBannerHelper.showBanner(SearchMailOfAccountActivityMailBox.this, bannerAdContainer);
                }
            });
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mail_of_account);
        // The container is looked up by hand and must be assigned before showBannerAds, because
        // the posted runnable reads this field.
        bannerAdContainer = findViewById(R.id.view_banner_ads_bottom);
        showBannerAds();
        addFragment(R.id.fl_fragment_container, new SearchMailFragment());
        // This is null when the extra is absent, because getStringExtra returns null for a missing
        // key.
        email = getIntent().getStringExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT");
    }
}
