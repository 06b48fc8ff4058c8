/*
 * Binds the contact detail activity's toolbar, thumbnail, name, address and banner container to
 * their layout ids, and routes clicks on the thumbnail, the address and the search button to the
 * activity's single onClick. The three clickable views are also kept in this object's own fields,
 * so that unbind can remove their listeners after it nulls the activity's view fields.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailContactActivityMailBox_ViewBinding implements Unbinder {
  private DetailContactActivityMailBox target;

  private View viewThumbnail;

  private View viewAddressMail;

  private View viewSearch;

  public DetailContactActivityMailBox_ViewBinding(final DetailContactActivityMailBox target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing from the
    // layout or the view has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    // Finding the view and casting it are two separate steps here because the same View is needed
    // both as the field value and as the listener owner.
    view = Utils.findRequiredView(source, R.id.imv_thumbnail, "field 'imvThumbnail' and method 'onClick'");
    target.imvThumbnail = Utils.castView(view, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    viewThumbnail = view;
    // Every click is forwarded to the one onClick, where v.getId() picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address_mail, "field 'tvAddressMail' and method 'onClick'");
    target.tvAddressMail = Utils.castView(view, R.id.tv_address_mail, "field 'tvAddressMail'", TextView.class);
    viewAddressMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    // btn_search has no field on the activity; only its listener is set, and the view is kept
    // solely so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailContactActivityMailBox target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.imvThumbnail = null;
    target.tvDisplayName = null;
    target.tvAddressMail = null;
    target.viewBannerAds = null;

    // Removing the listeners drops the anonymous classes that still reference the activity through
    // the final target parameter.
    viewThumbnail.setOnClickListener(null);
    viewThumbnail = null;
    viewAddressMail.setOnClickListener(null);
    viewAddressMail = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
