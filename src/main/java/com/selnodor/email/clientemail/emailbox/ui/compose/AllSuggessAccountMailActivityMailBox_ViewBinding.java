/*
 * Wires the account-suggestion screen's toolbar, account list, bottom banner container and custom
 * search view from an inflated view tree into the activity's fields. It clears those fields again
 * on unbind.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.SearchViewCustom;

public class AllSuggessAccountMailActivityMailBox_ViewBinding implements Unbinder {
    private AllSuggessAccountMailActivityMailBox target;

    /**
     * Each lookup is required, so a missing id or a view of the wrong type fails here during
     * binding rather than later. The quoted field name appears in the error.
     */
    public AllSuggessAccountMailActivityMailBox_ViewBinding(AllSuggessAccountMailActivityMailBox target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.rvAllAccounts = Utils.findRequiredViewAsType(source, R.id.rv_all_account, "field 'rvAllAccounts'", RecyclerView.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
        target.mySearchView = Utils.findRequiredViewAsType(source, R.id.my_search_view, "field 'mySearchView'", SearchViewCustom.class);
    }

    @Override
    public void unbind() {
        AllSuggessAccountMailActivityMailBox target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.rvAllAccounts = null;
        target.viewBannerAds = null;
        target.mySearchView = null;
    }
}
