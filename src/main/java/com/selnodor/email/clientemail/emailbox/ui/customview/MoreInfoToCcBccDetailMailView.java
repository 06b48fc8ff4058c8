/*
 * Shows a mail's recipients in the detail screen: the first To and first Cc/Bcc recipient as
 * chips, with the rest in a MultiLetterMailsView below each. bindEmail turns the mail's Contact
 * lists into Account objects and shows a "no recipient" text when To is empty. It adds Bcc only
 * for mails in the current account's sent folder. Tapping a first chip asks the hosting
 * MailDetailActivityMailBox to open that contact, using the account lists kept from bindEmail.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import app.core.ContactUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;

import app.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class MoreInfoToCcBccDetailMailView extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private LayoutInflater inflater;
    private MyLetterTextView toView;
    private MyLetterTextView ccBccView;
    private MultiLetterMailsView moreToView;
    private MultiLetterMailsView moreCcBccView;
    private View ccBccLayout;
    private TextView noReceiptText;
    private TextView ccBccTitleText;

    /**
     * Kept from the last bindEmail so onClick can open the first entry of each list.
     */
    private List<Account> toAccounts;
    private List<Account> ccBccAccounts;


    public MoreInfoToCcBccDetailMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * A null Bcc list gives an empty result. Each Bcc entry gets only the address, stored as its
     * full name, and no account email.
     */
    private List<Account> buildBccAccounts(Email mail) {
        List<Account> accountList = new ArrayList<>();
        if (mail.bccAddress == null) {
            return accountList;
        }
        for (Contact item : mail.bccAddress) {
            Account account = new Account();
            account.setFullName(item.email);
            accountList.add(account);
        }
        return accountList;
    }

    private Account getCurrentAccount() {
        return AccountManager.getCurrentAccount();
    }


    private List<Account> buildCcAccounts(Email mail) {
        List<Account> accountList = new ArrayList<>();
        for (Contact item : mail.ccAddress) {
            Account account = new Account();
            account.setFullName(item.getDisplayInfo());
            account.setAccountEmail(item.email);
            accountList.add(account);
        }
        return accountList;
    }

    /**
     * Copies each To contact's display text and address into a new Account, keeping the mail's
     * order.
     */
    private List<Account> buildToAccounts(Email mail) {
        List<Account> accountList = new ArrayList<>();
        for (Contact item : mail.toAddress) {
            Account account = new Account();
            account.setFullName(item.getDisplayInfo());
            account.setAccountEmail(item.email);
            accountList.add(account);
        }
        return accountList;
    }

    /**
     * Rebuilds the Bcc list just to test it. True when the Bcc list is null or empty.
     */
    private boolean hasNoBccAddress(Email email) {
        return buildBccAccounts(email).isEmpty();
    }

    /**
     * Compares the mail's folder name with the current account's sent-folder name;
     * email.folderName must not be null.
     */
    private boolean isSentFolder(Email email) {
        if (email.folderName.equals(getCurrentAccount().getFolderNameSent())) {
            return true;
        }
        return false;
    }

    public void initViews() {
        rootView = inflater.inflate(R.layout.more_info_to_cc_bcc_mail_view, this, true);
        toView = rootView.findViewById(R.id.tv_to_mail);
        ccBccTitleText = rootView.findViewById(R.id.tv_title_cc_bcc);
        ccBccView = rootView.findViewById(R.id.tv_cc_bcc_mail);
        // With attachToRoot true, inflate returns this view itself, so finding these through this
        // view or through rootView gives the same result.
        moreToView = findViewById(R.id.more_to_view);
        moreCcBccView = findViewById(R.id.more_cc_bcc_view);
        ccBccLayout = rootView.findViewById(R.id.rlt_cc_bcc);
        noReceiptText = rootView.findViewById(R.id.tv_no_receipt);

        toView.setOnClickListener(this);
        ccBccView.setOnClickListener(this);
    }

    public void bindEmail(Email mail) {
        if (mail == null) {
            return;
        }
        toAccounts = buildToAccounts(mail);
        if (!toAccounts.isEmpty()) {
            // A view bound before to a mail without To recipients shows the chip again.
            toView.setVisibility(View.VISIBLE);
            showNoReceipt(false);
            toView.setText(toAccounts.get(0));
            // The list from getMoreItems with 1 fills the extra view. When that list is empty, the
            // extra view is hidden so stale recipients from an earlier mail do not remain.
            if (!ContactUtils.getMoreItems(1, toAccounts).isEmpty()) {
                moreToView.setData(ContactUtils.getMoreItems(1, toAccounts));
                moreToView.setVisibility(View.VISIBLE);

            } else {
                moreToView.setVisibility(View.GONE);
            }
        } else {
            toView.setVisibility(View.GONE);
            moreToView.setVisibility(View.GONE);
            showNoReceipt(true);
        }

        ccBccAccounts = buildCcAccounts(mail);
        // Bcc recipients are appended after Cc only for sent-folder mails, so the chip order is Cc
        // first, then Bcc.
        if (isSentFolder(mail)) {
            ccBccAccounts.addAll(buildBccAccounts(mail));
        }
        if (!ccBccAccounts.isEmpty()) {
            ccBccLayout.setVisibility(View.VISIBLE);
            // The title reads Cc when the mail has no Bcc entries, and Cc/Bcc otherwise.
            ccBccTitleText.setText(getContext().getString(hasNoBccAddress(mail) ? R.string.title_cc : R.string.title_cc_bcc));

            ccBccView.setText(ccBccAccounts.get(0));
            if (!ContactUtils.getMoreItems(1, ccBccAccounts).isEmpty()) {
                moreCcBccView.setVisibility(View.VISIBLE);
                moreCcBccView.setData(ContactUtils.getMoreItems(1, ccBccAccounts));
            } else {
                moreCcBccView.setVisibility(View.GONE);
            }
        } else {
            ccBccLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The text is set on every call, even when hiding; it wraps the string resource in angle
     * brackets.
     */
    public void showNoReceipt(boolean isShow) {
        noReceiptText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        noReceiptText.setText("<" + getContext().getString(R.string.title_no_to_account) + ">");
    }

    @Override
    public void onClick(View view) {
        // Each case opens the first account of a list built by bindEmail, so clicks rely on
        // bindEmail having run. Nothing happens unless the context is MailDetailActivityMailBox.
        switch (view.getId()) {
            case R.id.tv_to_mail:
                if (getContext() instanceof MailDetailActivityMailBox) {
                    ((MailDetailActivityMailBox) getContext()).openContactDetail(toAccounts.get(0).getDisplayInfo(),
                            toAccounts.get(0).getAccountEmail());
                }
                break;
            case R.id.tv_cc_bcc_mail:
                if (getContext() instanceof MailDetailActivityMailBox) {
                    ((MailDetailActivityMailBox) getContext()).openContactDetail(ccBccAccounts.get(0).getDisplayInfo(),
                            ccBccAccounts.get(0).getAccountEmail());
                }
                break;
        }

    }

    /**
     * Fills the overflow view directly from address strings and hides it for null or empty input.
     * ccBccAccounts, which clicks read, is left unchanged.
     */
    public void setMoreCcBccMails(ArrayList<String> ccAddress) {
        if (ccAddress == null || ccAddress.isEmpty()) {
            moreCcBccView.setVisibility(View.GONE);
            return;
        }
        moreCcBccView.setData(ccAddress);
        moreCcBccView.setVisibility(View.VISIBLE);

    }

    public void setMoreReceiveMails(ArrayList<String> toAddress) {
        if (toAddress == null || toAddress.isEmpty()) {
            moreToView.setVisibility(View.GONE);
            return;
        }
        moreToView.setData(toAddress);
        moreToView.setVisibility(View.VISIBLE);

    }

}
