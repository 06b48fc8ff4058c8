/*
 * Shows one contact account (display name, a thumbnail built from that name, and the email
 * address) with a bottom banner ad, and leaves from it either to a mail search for that address or
 * to a new mail addressed to it. onCreate sets the layout, binds the views and toolbar, builds the
 * presenter over a new ContactRepository, requests the banner, and finally gives the launching
 * intent to the presenter. The account comes back through showAccount from the ContactDetailView
 * contract and is kept for the click handlers. onDestroy releases the presenter.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.contact;

import app.core.AdBannerHelper;
import app.core.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.ui.compose.ComposeMailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.detail.contact.search.SearchMailOfAccountActivityMailBox;

import contract.ContactDetailView;
import prefs.PrefsUtils;
import presenter.DetailContactPresenter;
import repository.ContactRepository;
import ui.BaseActivity;

public class DetailContactActivityMailBox extends BaseActivity implements ContactDetailView {
    private ContactRepository repository;
    private DetailContactPresenter presenter;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.imv_thumbnail)
    ImageView imvThumbnail;
    @BindView(R.id.tv_display_name)
    TextView tvDisplayName;
    @BindView(R.id.tv_address_mail)
    TextView tvAddressMail;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    /**
     * Set only by showAccount and read by onClick for the search extra and the compose Contact, so
     * it is null until showAccount has run.
     */
    private Account account;

    private void setupToolbar() {
        // This must run after setContentView so the layout's views exist. It fills every @BindView
        // field, including the mToolbar used on the next line.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // getSupportActionBar returns the toolbar that was just installed by setSupportActionBar,
        // so hiding the title here affects mToolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showBannerAds(){
        // The banner is requested only when checkPermission() returns true; otherwise
        // viewBannerAds is left empty.
        if (checkPermission()) {
            // Posting moves showBanner to a later turn of the current thread's looper instead of
            // running it inside onCreate.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AdBannerHelper.showBanner(DetailContactActivityMailBox.this, viewBannerAds);
                }
            });
        }
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        // The presenter must exist and have this view attached before onCreate calls handleIntent,
        // which dereferences it.
        repository = new ContactRepository();
        presenter = new DetailContactPresenter(repository);
        presenter.attachView(this);
    }

    /**
     * No ids are listed here; the binding class wires this method to imv_thumbnail,
     * tv_address_mail and btn_search, and the view id chooses the branch.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Stores true under KEY_APP_IS_UNLOCKED before leaving this screen. The account
                // email goes in the extra that SearchMailOfAccountActivityMailBox reads into its
                // email field.
                PrefsUtils.putValue(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                Intent searchIntent = new Intent(DetailContactActivityMailBox.this, SearchMailOfAccountActivityMailBox.class);
                searchIntent.putExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT", account.getAccountEmail());
                startActivity(searchIntent);
                break;
            // Tapping either the thumbnail or the address opens compose with a Contact built from
            // the account's email and display info.
            case R.id.imv_thumbnail:
            case R.id.tv_address_mail:
                PrefsUtils.putValue(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                ComposeMailActivityMailBox.start(DetailContactActivityMailBox.this,
                        new Contact(account.getAccountEmail(), account.getDisplayInfo()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_contact);
        setupToolbar();
        // The overridden onLayoutReady is called here by hand, after the views are bound and
        // before showBannerAds and handleIntent, which both rely on what it and setupToolbar set
        // up.
        onLayoutReady();
        showBannerAds();
        // This runs last, so the presenter and all bound views are ready when the account arrives.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void showAccount(Account account) {
        // The same display info fills the name text and is the input for the generated thumbnail.
        this.account = account;
        tvDisplayName.setText(account.getDisplayInfo());
        AppUtils.showThumbnail(imvThumbnail, account.getDisplayInfo());
        tvAddressMail.setText(account.getAccountEmail());
    }
}
