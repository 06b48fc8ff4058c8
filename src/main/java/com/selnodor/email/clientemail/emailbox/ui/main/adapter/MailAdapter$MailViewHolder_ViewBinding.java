/*
 * Connects a MailAdapter.MailViewHolder to the views of one inflated mail row. The constructor
 * looks up each required view by id and stores it in the holder's fields. It attaches click
 * handlers that all forward to the holder's single onClick, plus a long-click handler on the main
 * container. Every view that gets a listener is also kept in this object's own fields, so that
 * unbind can detach the listener after clearing the holder. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;
import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MailAdapter$MailViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private MailAdapter.MailViewHolder target;

  /**
   * This and the following view fields keep each view that carries a listener, because unbind
   * nulls the holder's fields first and would otherwise lose the reference needed to remove the
   * listener.
   */
  private View viewMainContainer;

  private View viewBtnRead;

  private View viewBtnMove;

  private View viewBtnFlag;

  private View viewBtnSpam;

  private View viewBtnDelete;

  private View viewContainerProfile;

  public MailAdapter$MailViewHolder_ViewBinding(final MailAdapter.MailViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description text if the source view has no child with
    // this id, so every id bound here must exist in the row layout passed in.
    view = Utils.findRequiredView(source, R.id.view_main_container, "field 'rltMainContainer', method 'onClick', and method 'onItemLongClick'");
    target.rltMainContainer = view;
    viewMainContainer = view;
    // A tap on the row body goes to the holder's onClick, which tells it apart from the swipe
    // buttons and the avatar only by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The result comes straight from onItemLongClick, which returns true, so the long press is
    // consumed and the normal click is not also delivered.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onItemLongClick(p0);
      }
    });
    // Views without handlers are only looked up and, where a class is given, checked against that
    // class before assignment.
    target.lnlMoreActionView = Utils.findRequiredView(source, R.id.lnl_more_action_mail, "field 'lnlMoreActionView'");
    target.imvAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imvAvatar'", CircleImageView.class);
    target.imvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvAvatarLetter'", ImageView.class);
    target.imvStatus = Utils.findRequiredViewAsType(source, R.id.imv_status, "field 'imvStatus'", ImageView.class);
    target.imvFlag = Utils.findRequiredViewAsType(source, R.id.imv_flag, "field 'imvFlag'", ImageView.class);
    target.imvClip = Utils.findRequiredViewAsType(source, R.id.imv_clip, "field 'imvClip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMailSender = Utils.findRequiredViewAsType(source, R.id.tv_mail_sender, "field 'tvMailSender'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvShortMailContent = Utils.findRequiredViewAsType(source, R.id.tv_short_mail_content, "field 'tvShortMailContent'", TextView.class);
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.ic_check_item_inbox, "field 'iconCheck'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    // The same lookup serves both the holder field and the listener: the view is found once, then
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_read, "field 'btnMarkRead' and method 'onClick'");
    // castView checks the already-found view against ImageButton instead of searching the
    // hierarchy again.
    target.btnMarkRead = Utils.castView(view, R.id.btn_read, "field 'btnMarkRead'", ImageButton.class);
    viewBtnRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move, "field 'btnMove' and method 'onClick'");
    target.btnMove = Utils.castView(view, R.id.btn_move, "field 'btnMove'", ImageButton.class);
    viewBtnMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flag, "field 'btnMarkFlag' and method 'onClick'");
    target.btnMarkFlag = Utils.castView(view, R.id.btn_flag, "field 'btnMarkFlag'", ImageButton.class);
    viewBtnFlag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_spam, "field 'btnMarkSpam' and method 'onClick'");
    target.btnMarkSpam = Utils.castView(view, R.id.btn_spam, "field 'btnMarkSpam'", ImageButton.class);
    viewBtnSpam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = Utils.castView(view, R.id.btn_delete, "field 'imgDelete'", ImageButton.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar container also routes to the shared onClick, where it toggles selection rather
    // than opening the mail.
    view = Utils.findRequiredView(source, R.id.container_profile, "field 'avatarView' and method 'onClick'");
    target.avatarView = view;
    viewContainerProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MailAdapter.MailViewHolder target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every holder reference to the row views set in the constructor, in the same field
    // order.
    target.rltMainContainer = null;
    target.lnlMoreActionView = null;
    target.imvAvatar = null;
    target.imvAvatarLetter = null;
    target.imvStatus = null;
    target.imvFlag = null;
    target.imvClip = null;
    target.tvTime = null;
    target.tvMailSender = null;
    target.tvSubject = null;
    target.tvShortMailContent = null;
    target.iconCheck = null;
    target.swipeLayout = null;
    target.btnMarkRead = null;
    target.btnMove = null;
    target.btnMarkFlag = null;
    target.btnMarkSpam = null;
    target.imgDelete = null;
    target.avatarView = null;

    // Listeners are removed through the saved view references, since the holder fields were just
    // cleared; each anonymous listener captured target and would otherwise keep the holder
    // reachable from the views.
    viewMainContainer.setOnClickListener(null);
    viewMainContainer.setOnLongClickListener(null);
    viewMainContainer = null;
    viewBtnRead.setOnClickListener(null);
    viewBtnRead = null;
    viewBtnMove.setOnClickListener(null);
    viewBtnMove = null;
    viewBtnFlag.setOnClickListener(null);
    viewBtnFlag = null;
    viewBtnSpam.setOnClickListener(null);
    viewBtnSpam = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewContainerProfile.setOnClickListener(null);
    viewContainerProfile = null;
  }
}
