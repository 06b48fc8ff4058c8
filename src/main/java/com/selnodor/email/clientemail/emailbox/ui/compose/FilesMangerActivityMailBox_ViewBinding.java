/*
 * Binds the file picker's toolbar, empty view, native and banner ad containers, selection bar with
 * its count and size texts, and file list from an inflated view tree into the activity's fields.
 * It nulls them on unbind.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.EmptyRecyclerView;

public class FilesMangerActivityMailBox_ViewBinding implements Unbinder {
    private FilesMangerActivityMailBox target;

    /**
     * Each id must be present with the expected type; a missing or mistyped view fails here with
     * the quoted field name, rather than later as a null field.
     */
    public FilesMangerActivityMailBox_ViewBinding(FilesMangerActivityMailBox target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
        target.viewLargeNativeAds = Utils.findRequiredViewAsType(source, R.id.view_large_native_ads, "field 'viewLargeNativeAds'", FrameLayout.class);
        target.lnlInfoFilesSelect = Utils.findRequiredView(source, R.id.lnl_info_select, "field 'lnlInfoFilesSelect'");
        target.tvQuantitySelect = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantitySelect'", TextView.class);
        target.tvAllSizeSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSizeSelect'", TextView.class);
        // The list is cast to the custom EmptyRecyclerView because the activity calls its
        // setEmptyView.
        target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", EmptyRecyclerView.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FilesMangerActivityMailBox target = this.target;
        // Unbinding a second time throws, because the first call cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.viewEmpty = null;
        target.viewLargeNativeAds = null;
        target.lnlInfoFilesSelect = null;
        target.tvQuantitySelect = null;
        target.tvAllSizeSelect = null;
        target.rvFiles = null;
        target.viewBannerAds = null;
    }
}
