/*
 * Specialises the compose screen for forwarding a stored mail. The source mail is either already
 * set or fetched by the id and folder in the intent. Once it is loaded, the subject gets a forward
 * prefix, each attachment is passed to addAttachmentIfNew, and a header of sender, first
 * recipient, date and subject is built. buildBodyHtml joins the typed text, the signature, that
 * header and the original body inside a bordered block into fullBody. The detail button previews
 * the header and quoted body in a web view with JavaScript off.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import app.core.AnimUtils;
import app.core.AppUtils;
import app.core.ContactUtils;
import app.core.EmailValidator;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAttachmentFile;
import com.selnodor.email.clientemail.emailbox.ui.detail.attachment.DownloadAttachmentActivityMailBox;

import io.reactivex.functions.Consumer;
import prefs.PrefsUtils;
import app.data.EmailRepository;

public class ForwardActivityMailBox extends ComposeMailActivityMailBox {

    /**
     * Stays null until the source mail is loaded; until then buildBodyHtml puts an empty string in
     * its place in fullBody.
     */
    private String forwardHeader;

    /**
     * Only the first recipient is named; a mail with no recipients shows the no-recipient text in
     * angle brackets.
     */
    private void buildForwardHeader() {
        String strToForward = "";
        if (sourceEmail.toAddress != null && !sourceEmail.toAddress.isEmpty()) {
            strToForward = sourceEmail.toAddress.get(0).email;
        } else {
            strToForward = "<" + getString(R.string.title_no_to_account) + ">";
        }
        // The leading newline separates the header from the text above it; the join arguments
        // alternate between label and value.
        forwardHeader = "\n" + EmailValidator.join(titleForwardFirst,
                sourceEmail.fromAddress, titleFwdTo, strToForward, titelDateFwd,
                ContactUtils.formatDate(EmailBoxApplication.getInstance(), sourceEmail.dateLong),
                titleSubjectFwd, sourceEmail.subject);
    }

    /**
     * Wraps the original body in a div with a left border and margins. A null body yields an empty
     * block, and a missing source mail yields the empty string.
     */
    private String buildQuotedBody() {
        if (sourceEmail == null) return "";
        StringBuilder fwd = new StringBuilder();
        fwd.append("<div style=\"border-left: 1px solid #4b89dc;");
        fwd.append("padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n");
        fwd.append(sourceEmail.body == null ? "" : sourceEmail.body);
        fwd.append("</div>");
        return fwd.toString();
    }

    private void configureWebView() {
        wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
        wvDetailReplyMail.getSettings().setUseWideViewPort(true);
        wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
        wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
        wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
    }

    private void setForwardSubject(String subject) {
        applySubjectPrefix(subject, titleFwd0, titleFwd);
    }

    // Collapses repeated prefixes into a counted one, e.g. "prefix[2]:", or bumps an existing count.
    private void applySubjectPrefix(String subject, String resultPrefix, String standardPrefix) {
        int fwdCount = 0;

        // Each leading standard prefix is stripped and counted. If standardPrefix were "Fwd:", the
        // subject "Fwd: Fwd: Hi" would lose both, leaving fwdCount 2 and "Hi", which then gets
        // resultPrefix plus "[3]:".
        while (subject.startsWith(standardPrefix)) {
            subject = subject.substring(standardPrefix.length()).trim();
            fwdCount++;
        }

        if (fwdCount > 0) {
            String newPrefix = resultPrefix + "[" + (fwdCount + 1) + "]:";
            edtSubject.setText(EmailValidator.join(newPrefix, subject));
            return;
        }

        // A subject with neither kind of prefix simply gets the standard prefix once.
        String resultWithIndex = resultPrefix + "[";

        if (!subject.startsWith(resultWithIndex) || !subject.contains("]:")) {
            edtSubject.setText(EmailValidator.join(standardPrefix, subject));
            return;
        }

        // The number between "[" and "]" is read and incremented, so "[2]:" becomes "[3]:". A
        // non-number there makes parseInt throw, and the subject is then shown unchanged.
        try {
            int indexStartNumber = resultWithIndex.length();
            // indexOf searches for "]" from just after "[", so digits is the text between them;
            // everything from "]" onward is kept unchanged after the new number.
            String digits = subject.substring(indexStartNumber, subject.indexOf("]", indexStartNumber));
            String nextNumberStr = "" + (Integer.parseInt(digits) + 1);
            edtSubject.setText(subject.substring(0, indexStartNumber) + nextNumberStr
                    + subject.substring(indexStartNumber + digits.length()));
        } catch (Exception e) {
            edtSubject.setText(subject);
        }
    }

    public void onEmailLoaded() {
        sourceEmailShown = true;
        AppUtils.setVisibility(View.VISIBLE, btnShowDetailMail);

        // The null subject is replaced in the stored mail object itself, so later reads of
        // sourceEmail.subject also see an empty string.
        if (sourceEmail.subject == null) {
            sourceEmail.subject = "";
        }
        setForwardSubject(sourceEmail.subject);
        inputToMailsView.requestFocus();

        if (sourceEmail.attachFiles != null && sourceEmail.attachFiles.size() > 0) {
            for (int i = 0; i < sourceEmail.attachFiles.size(); i++) {
                addAttachmentIfNew(sourceEmail.attachFiles.get(i));
            }
            // The list is refreshed once, after all attachments are added, rather than once per
            // file.
            refreshAttachmentList();
        }
        syncFieldsFromViews();
    }

    public void showBody(String body) {
        wvDetailReplyMail.loadDataWithBaseURL(null, ContactUtils.prepareHtml(body), "text/html", "UTF-8", null);
    }

    @Override
    public void buildBodyHtml() {
        bodyHtml = edtComposeMail.getEditableText().toString();
        SpannableString spannableString = new SpannableString(bodyHtml);
        Linkify.addLinks(spannableString, Linkify.ALL);
        bodyHtml = Html.toHtml(spannableString);
        String signatureDefault = Account.getSignatureDefault(this);
        String signature = edtMySignature.getText().toString();

        // The default signature is replaced by the footer. The footer is then swapped for the
        // fixed text before Linkify and toHtml run, and swapped back afterwards, so the footer's
        // own text does not pass through either step.
        if (signature.contains(signatureDefault)) {
            signature = signature.replace(signatureDefault, getSignatureFooter());
        }

        if (signature.contains(getSignatureFooter())) {
            signature = signature.replace(getSignatureFooter(), "Email Box App");
        }

        SpannableString spans = new SpannableString(signature);
        Linkify.addLinks(spans, Linkify.ALL);
        String htmlSignature = Html.toHtml(spans);

        if (htmlSignature.contains("Email Box App")) {
            htmlSignature = htmlSignature.replace("Email Box App", getSignatureFooter());
        }

        // fullBody is built in this order: the typed body, the signature, a line break, the
        // forward header (or an empty string if it is not built), a line break, and the quoted
        // original.
        fullBody = bodyHtml + htmlSignature + "<br/>" + (forwardHeader == null
                ? "" : forwardHeader) + "<br/>" + buildQuotedBody();
    }

    @Override
    protected String getFolderName() {
        // Uses the source mail's folder once it is loaded, and otherwise falls back to the
        // parent's choice.
        return sourceEmail == null ? super.getFolderName() : sourceEmail.folderName;
    }

    @Override
    public void handleIncomingIntent(Intent intent) {
        // The email is fetched by the id and folder the list and the notification pass, and the
        // subject, attachments and header are set up in the callback. A mail that is not found
        // leaves a blank forward.
        if (sourceEmail == null) {
            String emailId = intent.getStringExtra("PASS_EMAIL_ID_IN_REALM");
            String folderName = intent.getStringExtra("pass_email_folder_name");
            EmailRepository.getInstance().getEmailById(emailId, folderName, new Consumer<Email>() {
                @Override
                public void accept(Email email) {
                    // A mail that is not stored comes back with only its id and folder.
                    if (email.fromAddress == null) return;
                    sourceEmail = email;
                    onEmailLoaded();
                    buildForwardHeader();
                }
            });
        } else {
            onEmailLoaded();
            buildForwardHeader();
        }
    }

    @Override
    protected String getServerEmailId() {
        return sourceEmail == null ? null : sourceEmail.emailId;
    }

    @Override
    public void onOpen(EmailAttachmentFile file) {
        PrefsUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent intent = new Intent(this, DownloadAttachmentActivityMailBox.class);
        intent.putExtra("SELECTED_EMAIL", sourceEmail);
        intent.putExtra("CURR_ATTACH_FILE", file);
        startActivity(intent);
    }

    @Override
    void onClick(View v) {
        v.startAnimation(AnimUtils.clickAnimation);
        int id = v.getId();

        if (id == R.id.img_clip) {
            requestPermission();
        } else if (id == R.id.btn_show_detail_mail) {
            // Opening the preview hides the button. The preview shows the same header and quoted
            // block that buildBodyHtml appends.
            AppUtils.setVisibility(View.VISIBLE, lnlDetailMail);
            btnShowDetailMail.setVisibility(View.GONE);
            showBody(forwardHeader + buildQuotedBody());
            configureWebView();
            wvDetailReplyMail.setWebViewClient(webViewClient);
        }
    }
}
