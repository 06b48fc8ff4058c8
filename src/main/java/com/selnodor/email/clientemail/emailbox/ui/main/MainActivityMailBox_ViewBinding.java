/*
 * Connects the activity's annotated view fields to views found by id under the given root, and
 * later disconnects them. Each lookup is required, so a missing id or a view of the wrong type
 * throws while the layout is being bound. unbind nulls every field and throws if it is called a
 * second time, because the first call clears target.
 */
package com.selnodor.email.clientemail.emailbox.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.MainNavigationView;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.MainToolbar;

import butterknife.internal.Utils;

public class MainActivityMailBox_ViewBinding implements Unbinder {
    private MainActivityMailBox target;

    public MainActivityMailBox_ViewBinding(MainActivityMailBox target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MainToolbar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view_content, "field 'navigationView'", MainNavigationView.class);
        // llProgress is declared as a plain View, so only its presence is checked, not its type.
        target.llProgress = Utils.findRequiredView(source, R.id.llProgress, "field 'llProgress'");
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivityMailBox target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolBar = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.llProgress = null;
        target.tvState = null;
        target.viewBannerAds = null;
    }
}
