/*
 * Binds the views of AllMediaActivityMailBox to its @BindView fields in ButterKnife's style. The
 * constructor looks up each view by id in source, casts it to the field's type and assigns it, and
 * unbind clears every field again. findRequiredView and findRequiredViewAsType fail when an id is
 * missing or has the wrong type, and the quoted field name appears in the message. Unbinding works
 * once: the target is dropped first, so a second call throws IllegalStateException.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

public class AllMediaActivityMailBox_ViewBinding implements Unbinder {
    private AllMediaActivityMailBox target;

    public AllMediaActivityMailBox_ViewBinding(AllMediaActivityMailBox target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rv_media, "field 'rvMedia'", RecyclerView.class);
        target.tvQuantitySelect = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantitySelect'", TextView.class);
        target.tvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSize'", TextView.class);
        // lnlInfoSelectFile and viewEmpty are plain View fields, so no type cast is needed.
        target.lnlInfoSelectFile = Utils.findRequiredView(source, R.id.lnl_info_select, "field 'lnlInfoSelectFile'");
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);

        target.viewEmpty = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'viewEmpty'");
        target.emptyAds = Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'emptyAds'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AllMediaActivityMailBox target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so that calling unbind again hits the check
        // above.
        this.target = null;

        target.mToolbar = null;
        target.rvMedia = null;
        target.tvQuantitySelect = null;
        target.tvAllSize = null;
        target.lnlInfoSelectFile = null;
        target.viewBannerAds = null;

        target.viewEmpty = null;
        target.emptyAds = null;

    }
}
