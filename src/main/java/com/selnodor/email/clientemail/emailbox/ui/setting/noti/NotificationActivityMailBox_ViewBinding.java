/*
 * Connects the activity's annotated fields and click handler to its inflated layout, and is
 * constructed when the activity calls ButterKnife.bind(this). The constructor finds each view by
 * id and assigns it to the matching activity field. For the five clickable views it also keeps a
 * private reference and installs a listener that forwards to the activity's onClick. unbind undoes
 * both steps, nulling every activity field and detaching each listener, and it can succeed only
 * once.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting.noti;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * The target is held only from construction until unbind, and a null target marks the bindings as
 * cleared.
 */
public class NotificationActivityMailBox_ViewBinding implements Unbinder {
  private NotificationActivityMailBox target;

  /**
   * These five references exist so that unbind can remove the listeners from exactly the views
   * that received them.
   */
  private View viewEnableNotification;

  private View viewTime;

  private View viewSound;

  /**
   * lnl_disturb_from and lnl_disturb_to have no activity field, so this field and the next are
   * their only references here.
   */
  private View viewDisturbFrom;

  private View viewDisturbTo;

  public NotificationActivityMailBox_ViewBinding(final NotificationActivityMailBox target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view has another
    // class, and the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.switchNotifyNewMail = Utils.findRequiredViewAsType(source, R.id.switch_enable_notify, "field 'switchNotifyNewMail'", SwitchCompat.class);
    // The view is looked up once as a plain View and then reused for both the cast field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_enable_notification, "field 'btn_enable_notification' and method 'onClick'");
    target.btn_enable_notification = Utils.castView(view, R.id.btn_enable_notification, "field 'btn_enable_notification'", Button.class);
    viewEnableNotification = view;
    // DebouncingOnClickListener ignores repeat clicks arriving in quick succession and passes the
    // rest to doClick, which hands the view to the activity so its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnl_Time, "field 'lnl_Time' and method 'onClick'");
    target.lnl_Time = view;
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeTitle, "field 'tvTimeTitle'", TextView.class);
    target.switch_enable_disturb = Utils.findRequiredViewAsType(source, R.id.switch_enable_disturb, "field 'switch_enable_disturb'", SwitchCompat.class);
    // No cast is needed because the activity declares this field as a plain View.
    target.lnl_Time_disturb = Utils.findRequiredView(source, R.id.lnl_Time_disturb, "field 'lnl_Time_disturb'");
    target.tvTimeToTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeToTitle, "field 'tvTimeToTitle'", TextView.class);
    target.tvTimeTo = Utils.findRequiredViewAsType(source, R.id.tvTimeTo, "field 'tvTimeTo'", TextView.class);
    target.tvTimeFromTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeFromTitle, "field 'tvTimeFromTitle'", TextView.class);
    target.tvTimeFrom = Utils.findRequiredViewAsType(source, R.id.tvTimeFrom, "field 'tvTimeFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnl_sound, "field 'lnl_sound' and method 'onClick'");
    target.lnl_sound = view;
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSoundTitle = Utils.findRequiredViewAsType(source, R.id.tvSoundTitle, "field 'tvSoundTitle'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tvSound, "field 'tvSound'", TextView.class);
    target.switchEnableSound = Utils.findRequiredViewAsType(source, R.id.switch_enable_sound, "field 'switchEnableSound'", SwitchCompat.class);
    // Bound only for its click, which is why the description names a method and no field.
    view = Utils.findRequiredView(source, R.id.lnl_disturb_from, "method 'onClick'");
    viewDisturbFrom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_disturb_to, "method 'onClick'");
    viewDisturbTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivityMailBox target = this.target;
    // Calling unbind twice fails here instead of dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that this binding no longer holds the activity.
    this.target = null;

    // Nulls all 17 view fields set by the constructor, so the activity stops referencing the
    // layout's views.
    target.mToolbar = null;
    target.switchNotifyNewMail = null;
    target.btn_enable_notification = null;
    target.viewBannerAds = null;
    target.tvTime = null;
    target.lnl_Time = null;
    target.tvTimeTitle = null;
    target.switch_enable_disturb = null;
    target.lnl_Time_disturb = null;
    target.tvTimeToTitle = null;
    target.tvTimeTo = null;
    target.tvTimeFromTitle = null;
    target.tvTimeFrom = null;
    target.lnl_sound = null;
    target.tvSoundTitle = null;
    target.tvSound = null;
    target.switchEnableSound = null;

    // Listeners are removed through the stored references rather than the activity fields, because
    // those fields were just nulled and two of these views never had one.
    viewEnableNotification.setOnClickListener(null);
    viewEnableNotification = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewDisturbFrom.setOnClickListener(null);
    viewDisturbFrom = null;
    viewDisturbTo.setOnClickListener(null);
    viewDisturbTo = null;
  }
}
