/*
 * Looks up six required views of a CustomRecyclerView by id and stores them in its fields; unbind
 * sets each one back to null. A lookup fails if the id is missing from the source layout or the
 * view is not of the requested type. No click handlers are attached, so unbind has no listeners to
 * remove.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class CustomRecyclerView_ViewBinding implements Unbinder {
  private CustomRecyclerView target;

  public CustomRecyclerView_ViewBinding(CustomRecyclerView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.flLoadingView = Utils.findRequiredViewAsType(source, R.id.fl_loading_view, "field 'flLoadingView'", ViewGroup.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    // Fetched as a plain View, so the empty container may be any view type.
    target.llEmptyViewContainer = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'llEmptyViewContainer'");
    target.flAdsContainer = Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'flAdsContainer'", ViewGroup.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomRecyclerView target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flLoadingView = null;
    target.tvEmptyText = null;
    target.llEmptyViewContainer = null;
    target.flAdsContainer = null;
    target.llEmpty = null;
  }
}
