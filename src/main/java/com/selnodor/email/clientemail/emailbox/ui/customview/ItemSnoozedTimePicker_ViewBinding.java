/*
 * ButterKnife binding for ItemSnoozedTimePicker. The constructor looks up the icon and the two
 * text views by id in the source view and assigns them to the target's fields. The lookup fails if
 * a view is missing or of the wrong type. unbind nulls those fields.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

public class ItemSnoozedTimePicker_ViewBinding implements Unbinder {
  private ItemSnoozedTimePicker target;

  public ItemSnoozedTimePicker_ViewBinding(ItemSnoozedTimePicker target, View source) {
    this.target = target;

    target.imgItemSnoozedIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_snoozed_icon, "field 'imgItemSnoozedIcon'", ImageView.class);
    target.tvItemSnoozedTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_snoozed_title, "field 'tvItemSnoozedTitle'", TextView.class);
    target.tvItemSnoozedTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_snoozed_time, "field 'tvItemSnoozedTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSnoozedTimePicker target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItemSnoozedIcon = null;
    target.tvItemSnoozedTitle = null;
    target.tvItemSnoozedTime = null;
  }
}
