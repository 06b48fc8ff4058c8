/*
 * Sets up the compose screen as a reply to sourceEmail, filling in recipients, a prefixed subject
 * and an HTML body that quotes the original. handleIncomingIntent reads the reply type. Once
 * sourceEmail is known, possibly after an asynchronous fetch, it runs populateRecipients and then
 * buildReplyHeader. Type 1 fills only the To field, type 2 also fills Cc, and other types only set
 * the subject. buildBodyHtml joins the typed text, signature, header and quoted body into
 * fullBody, and the detail button previews the header and quote in a WebView.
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
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailFolder;

import app.data.AccountManager;
import app.data.EmailRepository;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReplyActivityMailBox extends ComposeMailActivityMailBox {

    /**
     * Stays null until buildReplyHeader runs; until then buildBodyHtml leaves the header out.
     */
    private String replyHeader;
    private int replyType;

    /**
     * Needs sourceEmail to be set. Produces a newline, then the date, titleFromReply and sender
     * joined by EmailValidator.combine, then a colon.
     */
    private void buildReplyHeader() {
        replyHeader = "\n" + EmailValidator.combine(
                ContactUtils.formatDate(EmailBoxApplication.getInstance(), sourceEmail.dateLong),
                titleFromReply,
                sourceEmail.fromAddress
        ) + ":";
    }

    private String buildQuotedBody() {
        String quoteStyle = "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n";
        // No source email gives an empty string; a null body still yields the empty bordered div.
        return sourceEmail == null ? "" : quoteStyle + (sourceEmail.body == null ? "" : sourceEmail.body) + "</div>";
    }

    private void configureReplyWebView() {
        wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
        wvDetailReplyMail.getSettings().setUseWideViewPort(true);
        // Scripts inside the quoted mail do not run in the preview.
        wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
        wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
        wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
    }

    /**
     * Only the first folder with folderType 2 is compared; a null folder list or no such folder
     * gives false.
     */
    private boolean isInSentFolder() {
        List<EmailFolder> folders = AccountManager.getCurrentAccount().listAnotherFolder;
        if (folders == null) return false;
        for (EmailFolder folder : folders) {
            if (folder.folderType == 2) {
                return sourceEmail.folderName.equals(folder.apiName);
            }
        }
        return false;
    }

    private void applyReplySubject(String subject) {
        applySubjectPrefix(subject, titleReply0, titleReply);
    }

    private void applySubjectPrefix(String subject, String prefixWithIndex, String prefix) {
        int count = 0;
        String remaining = subject;
        // Strips every leading prefix, trimming after each cut; with prefix P, the subject "P P
        // Hi" leaves "Hi" and a count of 2.
        while (remaining.startsWith(prefix)) {
            remaining = remaining.substring(prefix.length()).trim();
            count++;
        }
        if (count > 0) {
            // The new number counts this reply too: two stripped prefixes give prefixWithIndex
            // followed by "[3]:" before "Hi".
            prefixWithIndex = prefixWithIndex + "[" + (count + 1) + "]:";
            edtSubject.setText(EmailValidator.combine(prefixWithIndex, remaining));
        } else {
            String indexedPrefix = prefixWithIndex + "[";
            // A subject already shaped like prefixWithIndex + "[2]: Hi" becomes "[3]"; "[10]"
            // becomes "[11]". A non-number there leaves the subject as it was.
            if (remaining.startsWith(indexedPrefix) && remaining.contains("]:")) {
                try {
                    int charPos = indexedPrefix.length();
                    String digits = remaining.substring(charPos, remaining.indexOf("]", charPos));
                    int num = Integer.parseInt(digits);
                    // Only bump the counter digit, not other occurrences of it in the subject
                    remaining = remaining.substring(0, charPos) + (num + 1) + remaining.substring(charPos + digits.length());
                    edtSubject.setText(remaining);
                } catch (Exception e) {
                    edtSubject.setText(remaining);
                }
            } else {
                // A subject with no prefix of either form gets a single prefix.
                edtSubject.setText(EmailValidator.combine(prefix, remaining));
            }
        }
    }

    /**
     * Returns new Contact copies (email and name) of the source Cc list, leaving out the account's
     * own address. The address is compared with case-sensitive equals, and a null Cc list gives an
     * empty result.
     */
    public List<Contact> getCcContacts() {
        List<Contact> ccContacts = new ArrayList<>();
        String myEmail = AccountManager.getCurrentAccount().getAccountEmail();
        List<Contact> source = sourceEmail.ccAddress != null ? sourceEmail.ccAddress : new ArrayList<Contact>();
        for (int i = 0; i < source.size(); i++) {
            if (!source.get(i).email.equals(myEmail)) {
                Contact contact = new Contact(source.get(i).email);
                contact.name = source.get(i).name;
                ccContacts.add(contact);
            }
        }
        return ccContacts;
    }

    /**
     * Works the same way as getCcContacts, but over the source To list.
     */
    public List<Contact> getToContacts() {
        List<Contact> toContacts = new ArrayList<>();
        String myEmail = AccountManager.getCurrentAccount().getAccountEmail();
        List<Contact> source = sourceEmail.toAddress != null ? sourceEmail.toAddress : new ArrayList<Contact>();
        for (int i = 0; i < source.size(); i++) {
            if (!source.get(i).email.equals(myEmail)) {
                Contact contact = new Contact(source.get(i).email);
                contact.name = source.get(i).name;
                toContacts.add(contact);
            }
        }
        return toContacts;
    }

    /**
     * Requires sourceEmail to be set. When the source email is in the first folder of type 2,
     * recipients come from its original To list instead of its sender.
     */
    public void populateRecipients() {
        sourceEmailShown = true;
        AppUtils.setVisibility(View.VISIBLE, btnShowDetailMail);

        if (1 == replyType) {
            if (isInSentFolder()) {
                inputToMailsView.addContacts(sourceEmail.toAddress);
            } else {
                inputToMailsView.addContactByMail(sourceEmail.fromAddress, sourceEmail.fromName);
            }
        } else if (2 == replyType) {
            if (isInSentFolder()) {
                if (!getToContacts().isEmpty()) {
                    inputToMailsView.addContacts(getToContacts());
                } else {
                    // If the account was the only To recipient, the reply is addressed back to the
                    // account itself.
                    inputToMailsView.addContactByMail(AccountManager.getCurrentAccount().getAccountEmail(), AccountManager.getCurrentAccount().getFullName());
                }
                inputCcMailsView.addContactsIfAbsent(getCcContacts(), sourceEmail.toAddress);
            } else {
                inputToMailsView.addContactByMail(sourceEmail.fromAddress, sourceEmail.fromName);
                Contact sender = new Contact(sourceEmail.fromAddress);
                sender.name = sourceEmail.fromName;
                // The sender, already in To, is kept out of Cc, while the other To and Cc
                // recipients are copied there.
                inputCcMailsView.addContactsExcept(getToContacts(), sender);
                inputCcMailsView.addContactsExcept(getCcContacts(), sender);
            }
            inputCcMailsView.requestFocus();
        }

        // Keeps startsWith in applySubjectPrefix from throwing on a null subject.
        if (sourceEmail.subject == null) sourceEmail.subject = "";

        applyReplySubject(sourceEmail.subject);

        // Runs after the Cc focus request, so the body ends up focused with the cursor at its
        // start.
        edtComposeMail.requestFocus();
        edtComposeMail.setSelection(0);
        // Runs last so it reads the recipients and subject just filled in.
        syncFieldsFromViews();
    }

    public void loadBodyHtml(String oldContent) {
        wvDetailReplyMail.loadDataWithBaseURL(null, ContactUtils.prepareHtml(oldContent), "text/html", "UTF-8", null);
    }

    @Override
    public void buildBodyHtml() {
        // Linkify adds links to the typed text, and Html.toHtml then escapes and wraps it.
        bodyHtml = edtComposeMail.getEditableText().toString();
        SpannableString spannableString = new SpannableString(bodyHtml);
        Linkify.addLinks(spannableString, Linkify.ALL);
        bodyHtml = Html.toHtml(spannableString);

        String signatureText = edtMySignature.getText().toString();
        // The default signature is swapped for the footer, and the footer for the literal "Email
        // Box App", before conversion. After Html.toHtml the literal is swapped back, so the
        // footer itself goes through neither Linkify nor HTML escaping.
        if (signatureText.contains(Account.getSignatureDefault(this))) {
            signatureText = signatureText.replace(Account.getSignatureDefault(this), getSignatureFooter());
        }
        if (signatureText.contains(getSignatureFooter())) {
            signatureText = signatureText.replace(getSignatureFooter(), "Email Box App");
        }

        SpannableString spannableSignature = new SpannableString(signatureText);
        Linkify.addLinks(spannableSignature, Linkify.ALL);
        String signatureHtml = Html.toHtml(spannableSignature);

        if (signatureHtml.contains("Email Box App")) {
            signatureHtml = signatureHtml.replace("Email Box App", getSignatureFooter());
        }

        // The order is reply text, signature, a break, the header (empty if never built), another
        // break, then the quoted original.
        fullBody = bodyHtml
                + signatureHtml
                + "<br/>"
                + (replyHeader == null ? "" : replyHeader)
                + "<br/>"
                + buildQuotedBody();
    }

    @Override
    public void handleIncomingIntent(Intent intent) {
        // The email is fetched by the id and folder the list and the notification pass. replyType
        // defaults to 1. A mail that is not found leaves a blank reply.
        replyType = intent.getIntExtra("type_repty_mail", 1);

        // An email that is already set is used at once; otherwise it is fetched, and the fields
        // fill in when the callback runs.
        if (sourceEmail == null) {
            String emailId = intent.getStringExtra("PASS_EMAIL_ID_IN_REALM");
            String folderName = intent.getStringExtra("pass_email_folder_name");
            EmailRepository.getInstance().getEmailById(emailId, folderName, new Consumer<Email>() {
                @Override
                public void accept(Email email) {
                    // A mail that is not stored comes back with only its id and folder.
                    if (email.fromAddress == null) return;
                    sourceEmail = email;
                    // populateRecipients runs before buildReplyHeader; both need sourceEmail,
                    // which is set on the line above.
                    populateRecipients();
                    buildReplyHeader();
                }
            });
        } else {
            populateRecipients();
            buildReplyHeader();
        }
    }

    @Override
    void onClick(View view) {
        view.startAnimation(AnimUtils.clickAnimation);
        int id = view.getId();
        if (id == R.id.btn_show_detail_mail) {
            AppUtils.setVisibility(View.VISIBLE, lnlDetailMail);
            // Rebuilt here so the preview uses the current sourceEmail even if the header was
            // never built.
            buildReplyHeader();
            btnShowDetailMail.setVisibility(View.GONE);
            configureReplyWebView();
            loadBodyHtml(replyHeader + buildQuotedBody());
            wvDetailReplyMail.setWebViewClient(webViewClient);
        } else if (id == R.id.img_clip) {
            // The clip button goes through requestPermission.
            requestPermission();
        }
    }
}
