/*
 * Fills ContactMailBoxActivity's annotated view fields by looking up each id in the given root
 * view. Each lookup fails at once when the view is missing or has another type, and the error
 * names the field. unbind() nulls every field and may run only once per binding.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.SearchViewCustom;

public class ContactMailBoxActivity_ViewBinding implements Unbinder {
    private ContactMailBoxActivity target;

    public ContactMailBoxActivity_ViewBinding(ContactMailBoxActivity target, View source) {
        this.target = target;

        // Typed lookups check the found view against the field's class, so a layout with a
        // different widget under this id fails here rather than later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.rlContact = Utils.findRequiredViewAsType(source, R.id.rlContact, "field 'rlContact'", RelativeLayout.class);
        target.lst_search = Utils.findRequiredViewAsType(source, R.id.lst_search, "field 'lst_search'", ListView.class);
        target.mySearchView = Utils.findRequiredViewAsType(source, R.id.my_search_view, "field 'mySearchView'", SearchViewCustom.class);
        target.contactListView = Utils.findRequiredViewAsType(source, R.id.contactlistView, "field 'contactListView'", ListView.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
        // viewEmpty is a plain View, so no type check is needed.
        target.viewEmpty = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'viewEmpty'");
        target.emptyAds = Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'emptyAds'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        ContactMailBoxActivity target = this.target;
        // target is null only after a first unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mToolbar = null;
        target.rlContact = null;
        target.lst_search = null;
        target.mySearchView = null;
        target.contactListView = null;
        target.viewBannerAds = null;
        target.viewEmpty = null;
        target.emptyAds = null;
    }
}
