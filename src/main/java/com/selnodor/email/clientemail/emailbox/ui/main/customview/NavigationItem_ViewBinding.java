/*
 * Stores a NavigationItem's icon and text views on it from its layout and clears them again in
 * unbind(), which throws if called twice; no click handlers are set.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

public class NavigationItem_ViewBinding implements Unbinder {
  private NavigationItem target;

  public NavigationItem_ViewBinding(NavigationItem target, View source) {
    this.target = target;

    // Both lookups throw if nav_icon or nav_text is missing or of another type.
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'navIcon'", ImageView.class);
    target.navText = Utils.findRequiredViewAsType(source, R.id.nav_text, "field 'navText'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navIcon = null;
    target.navText = null;
  }
}
