/*
 * Binds the search view on top of the MailFragment bindings, and clears it before handing
 * unbinding to the parent. A second unbind throws, because the first one nulls target.
 */
package com.selnodor.email.clientemail.emailbox.ui.main;

import android.view.View;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.main.customview.SearchView;

import butterknife.internal.Utils;

public class SearchFragment_ViewBinding extends MailFragment_ViewBinding {
    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        // The parent binds the inherited fields before the search view is looked up.
        super(target, source);
        this.target = target;
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.searchView = null;
        super.unbind();
    }
}
