/*
 * Connects SettingsActivityMailBox to its inflated layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and gives each clickable row a click listener
 * that forwards to the activity's onClick. It keeps its own references to those clickable views so
 * unbind can detach their listeners later. unbind clears the activity's fields and these
 * references and may run only once; a second call throws.
 */
package com.selnodor.email.clientemail.emailbox.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsActivityMailBox_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private SettingsActivityMailBox target;

  /**
   * Clickable views kept so unbind can remove their listeners. The signature, notification, rate,
   * share and more-apps rows have no field in the activity, so these are their only references.
   */
  private View viewEnableAvatar;

  private View viewEnableNotification;

  private View viewCreateSignature;

  private View viewEnableResize;

  private View viewRateApp;

  private View viewShareApp;

  private View viewMoreApps;

  /**
   * source is the root view searched for each id. Each findRequired call throws if the id is
   * missing or the view has the wrong type, and the quoted description names the field or method
   * in that message. A layout lacking any of these views therefore fails here rather than at first
   * use.
   */
  public SettingsActivityMailBox_ViewBinding(final SettingsActivityMailBox target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
    target.tvCurrVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvCurrVersion'", TextView.class);
    target.switchNotifyNewMail = Utils.findRequiredViewAsType(source, R.id.switch_enable_notify, "field 'switchNotifyNewMail'", SwitchCompat.class);
    target.tvState_Notification = Utils.findRequiredViewAsType(source, R.id.tvState_Notification, "field 'tvState_Notification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enable_avatar, "field 'btn_enable_avatar' and method 'onClick'");
    target.btn_enable_avatar = view;
    viewEnableAvatar = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's handling
    // has finished on the main thread, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.switch_enable_avatar = Utils.findRequiredViewAsType(source, R.id.switch_enable_avatar, "field 'switch_enable_avatar'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_enable_resize, "field 'btn_enable_resize' and method 'onClick'");
    target.btn_enable_resize = view;
    viewEnableResize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.switch_enable_resize = Utils.findRequiredViewAsType(source, R.id.switch_enable_resize, "field 'switch_enable_resize'", SwitchCompat.class);
    // This row has no field in the activity and is only wired to onClick.
    view = Utils.findRequiredView(source, R.id.btn_create_your_signature, "method 'onClick'");
    viewCreateSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enable_notification, "method 'onClick'");
    viewEnableNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onClick'");
    viewRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_app, "method 'onClick'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_apps, "method 'onClick'");
    viewMoreApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivityMailBox target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null, which is why its onClick checks the
    // switches before use.
    target.mToolbar = null;
    target.viewBannerAds = null;
    target.tvCurrVersion = null;
    target.switchNotifyNewMail = null;
    target.tvState_Notification = null;
    target.btn_enable_avatar = null;
    target.switch_enable_avatar = null;
    target.btn_enable_resize = null;
    target.switch_enable_resize = null;

    // Each listener is removed before its reference is dropped, so a tap after unbind no longer
    // reaches the activity.
    viewEnableAvatar.setOnClickListener(null);
    viewEnableAvatar = null;
    viewEnableResize.setOnClickListener(null);
    viewEnableResize = null;
    viewCreateSignature.setOnClickListener(null);
    viewCreateSignature = null;
    viewEnableNotification.setOnClickListener(null);
    viewEnableNotification = null;
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewMoreApps.setOnClickListener(null);
    viewMoreApps = null;
  }
}
