/*
 * Binds FolderSelector's title text and folder container by id in the constructor, and unbind
 * clears both fields, throwing if called a second time.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.Utils;

public class FolderSelector_ViewBinding implements Unbinder {
  private FolderSelector target;

  public FolderSelector_ViewBinding(FolderSelector target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the named class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FolderSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.linearLayout = null;
  }
}
