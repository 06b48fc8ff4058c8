/*
 * Binds and unbinds MailFragment's three view fields: the constructor looks up each one by id in
 * the inflated view and checks its type, and unbind sets them to null so the fragment drops its
 * view references.
 */
package com.selnodor.email.clientemail.emailbox.ui.main;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.customview.CustomRecyclerView;
import com.selnodor.email.clientemail.emailbox.ui.customview.HorizontalRefreshLayout;

import butterknife.internal.Utils;

public class MailFragment_ViewBinding implements Unbinder {
    private MailFragment target;

    public MailFragment_ViewBinding(MailFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
        target.horizontalRefreshView = Utils.findRequiredViewAsType(source, R.id.horizontal_refresh_view, "field 'horizontalRefreshView'", HorizontalRefreshLayout.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MailFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.horizontalRefreshView = null;
        target.mSwipeRefresh = null;
    }
}
