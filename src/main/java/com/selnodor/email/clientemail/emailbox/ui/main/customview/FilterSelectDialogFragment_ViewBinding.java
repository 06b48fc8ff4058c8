/*
 * Connects FilterSelectDialogFragment's four filter buttons, divider and icon drawables to an
 * inflated view tree. Each button is looked up once, cast to Button, stored in its field and given
 * a debounced listener that calls the shared onClick. The divider is stored as a plain View. Eight
 * drawables are loaded through the source view's context. unbind clears the view fields and click
 * listeners, throws on a second call and leaves the drawable fields set.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.selnodor.email.clientemail.emailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterSelectDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private FilterSelectDialogFragment target;

    private View allView;

    private View attachmentView;

    private View flaggedView;

    private View unreadView;

    public FilterSelectDialogFragment_ViewBinding(final FilterSelectDialogFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler. The description names both uses,
        // so an error for a missing id points at both.
        view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onClick'");
        target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
        // Kept so unbind can remove the listener after the field on the target has been cleared.
        allView = view;
        // The debouncing listener drops clicks that come in quick succession, so onClick, which
        // also dismisses, does not run twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unread, "field 'btnUnread' and method 'onClick'");
        target.btnUnread = Utils.castView(view, R.id.btn_unread, "field 'btnUnread'", Button.class);
        unreadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_flagged, "field 'btnFlagged' and method 'onClick'");
        target.btnFlagged = Utils.castView(view, R.id.btn_flagged, "field 'btnFlagged'", Button.class);
        flaggedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_attachment, "field 'btnAttachment' and method 'onClick'");
        target.btnAttachment = Utils.castView(view, R.id.btn_attachment, "field 'btnAttachment'", Button.class);
        attachmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The divider needs no cast, since the fragment only changes its visibility.
        target.divUnread = Utils.findRequiredView(source, R.id.div_un_read, "field 'divUnread'");

        // The drawables are resolved through the inflated view's context, so its theme applies to
        // them.
        Context context = source.getContext();
        target.icFolderActive = ContextCompat.getDrawable(context, R.drawable.folder_multiple_active);
        target.icFolderNomal = ContextCompat.getDrawable(context, R.drawable.folder_multiple);
        target.icUnreadActive = ContextCompat.getDrawable(context, R.drawable.circle_outline_active);
        target.icUnreadNomal = ContextCompat.getDrawable(context, R.drawable.circle_outline);
        target.icFlagActive = ContextCompat.getDrawable(context, R.drawable.bookmark_active);
        target.icFlagNomal = ContextCompat.getDrawable(context, R.drawable.bookmark);
        target.icAttachActive = ContextCompat.getDrawable(context, R.drawable.paperclip_active);
        target.icAttachNomal = ContextCompat.getDrawable(context, R.drawable.paperclip);
    }

    /**
     * Must be called at most once per binding; the fragment calls it from onDestroyView.
     */
    @Override
    public void unbind() {
        FilterSelectDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later call hits the exception above.
        this.target = null;

        target.btnAll = null;
        target.btnUnread = null;
        target.btnFlagged = null;
        target.btnAttachment = null;
        // The drawable fields are not cleared; they hold no listeners and stay until the fragment
        // is discarded.
        target.divUnread = null;

        // The listeners capture the final target, so removing them stops the buttons from keeping
        // the fragment reachable.
        allView.setOnClickListener(null);
        allView = null;
        unreadView.setOnClickListener(null);
        unreadView = null;
        flaggedView.setOnClickListener(null);
        flaggedView = null;
        attachmentView.setOnClickListener(null);
        attachmentView = null;
    }
}
