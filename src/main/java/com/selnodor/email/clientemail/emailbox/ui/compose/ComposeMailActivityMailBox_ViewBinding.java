/*
 * Connects the compose screen's views to the activity by id: the recipient inputs, subject, body,
 * signature, attachment list and quoted-mail web view. It attaches debounced click handlers that
 * send both the detail toggle and the clip icon to the activity's single onClick. It also loads
 * the forward and reply header strings from resources. The two clickable views are kept in fields
 * so that unbind can detach their listeners after nulling the activity's references, and unbind
 * may run only once.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.compose.customview.InputMoreMailsView;

public class ComposeMailActivityMailBox_ViewBinding implements Unbinder {
    private ComposeMailActivityMailBox target;

    /**
     * Kept only so that unbind can remove the click listener; the activity also holds this same
     * view as btnShowDetailMail.
     */
    private View viewShowDetailMail;

    /**
     * The clip icon has no field on the activity, so this is the only reference unbind can use to
     * clear its listener.
     */
    private View viewImgClip;

    public ComposeMailActivityMailBox_ViewBinding(final ComposeMailActivityMailBox target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
        target.inputToMailsView = Utils.findRequiredViewAsType(source, R.id.input_to_mails_view, "field 'inputToMailsView'", InputMoreMailsView.class);
        target.inputCcMailsView = Utils.findRequiredViewAsType(source, R.id.input_cc_mails_view, "field 'inputCcMailsView'", InputMoreMailsView.class);
        target.inputBccMailsView = Utils.findRequiredViewAsType(source, R.id.input_bcc_mails_view, "field 'inputBccMailsView'", InputMoreMailsView.class);
        target.edtSubject = Utils.findRequiredViewAsType(source, R.id.edt_subject, "field 'edtSubject'", EditText.class);
        target.edtComposeMail = Utils.findRequiredViewAsType(source, R.id.edt_compose_mail, "field 'edtComposeMail'", EditText.class);
        target.rvAttachFiles = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachFiles'", RecyclerView.class);
        target.lnlAttachFiles = Utils.findRequiredView(source, R.id.lnl_attachs_files, "field 'lnlAttachFiles'");
        target.tvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSize'", TextView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // used in any missing-view error names both.
        view = Utils.findRequiredView(source, R.id.btn_show_detail_mail, "field 'btnShowDetailMail' and method 'onClick'");
        target.btnShowDetailMail = Utils.castView(view, R.id.btn_show_detail_mail, "field 'btnShowDetailMail'", ImageButton.class);
        viewShowDetailMail = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after an accepted one, so
        // rapid taps do not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lnlDetailMail = Utils.findRequiredView(source, R.id.lnl_show_detail_mail, "field 'lnlDetailMail'");
        target.wvDetailReplyMail = Utils.findRequiredViewAsType(source, R.id.wv_detail_reply_mail, "field 'wvDetailReplyMail'", WebView.class);
        target.edtMySignature = Utils.findRequiredViewAsType(source, R.id.edt_signature, "field 'edtMySignature'", EditText.class);
        // The clip icon is bound only for clicks; onClick tells the two buttons apart by view id.
        view = Utils.findRequiredView(source, R.id.img_clip, "method 'onClick'");
        viewImgClip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The header and prefix strings come from the source view's context resources, so they
        // follow its configuration. Subclasses such as the forward screen read these fields when
        // building subjects and quoted headers.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.titleFwd0 = res.getString(R.string.title_forward_0);
        target.titleFwd = res.getString(R.string.title_forward);
        target.titleReply0 = res.getString(R.string.title_reply_0);
        target.titleReply = res.getString(R.string.title_reply);
        target.titleForwardFirst = res.getString(R.string.title_forward_body_first);
        target.titleFwdTo = res.getString(R.string.title_to_forward);
        target.titelDateFwd = res.getString(R.string.title_date_fwd);
        target.titleSubjectFwd = res.getString(R.string.titlte_subject_fwd);
        target.titleFromReply = res.getString(R.string.title_from_reply);
    }

    @Override
    public void unbind() {
        ComposeMailActivityMailBox target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.viewBannerAds = null;
        target.inputToMailsView = null;
        target.inputCcMailsView = null;
        target.inputBccMailsView = null;
        target.edtSubject = null;
        target.edtComposeMail = null;
        target.rvAttachFiles = null;
        target.lnlAttachFiles = null;
        target.tvAllSize = null;
        target.btnShowDetailMail = null;
        target.lnlDetailMail = null;
        target.wvDetailReplyMail = null;
        target.edtMySignature = null;

        // Listeners are removed before the view references are dropped, so these views no longer
        // call back into the released activity.
        viewShowDetailMail.setOnClickListener(null);
        viewShowDetailMail = null;
        viewImgClip.setOnClickListener(null);
        viewImgClip = null;
    }
}
