/*
 * Shows one sender's inbox mails in a plain ListView, fed by two sources that arrive
 * independently: a LiveData query over stored mails and a server search. Each source replaces its
 * own list and calls showMails, which merges both into mails, newest first, and rebuilds the rows.
 * onItemClick relies on mails and the rows sharing one order, and it stores server-only mails
 * before opening the detail screen.
 */
package search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AppLogger;
import app.data.AccountManager;
import app.data.EmailRepository;
import app.mail.imap.ImapMailService;

import base.BaseFragment;

import callback.AccountCallback;

import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.ui.detail.MailDetailActivityMailBox;
import com.selnodor.email.clientemail.emailbox.ui.detail.contact.search.SearchMailOfAccountActivityMailBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the inbox mails sent from the host's address: the stored ones, then those the server
 * finds. A tapped mail opens in MailDetailActivityMailBox; server mails are stored for it first.
 */
public class SearchMailFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private final List<Email> storedMails = new ArrayList<>();
    private final List<Email> serverMails = new ArrayList<>();
    private final ArrayList<Email> mails = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private String folderName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_mail, container, false);
        ListView listView = view.findViewById(R.id.lv_search_mails);
        emptyText = view.findViewById(R.id.tv_empty_text);
        // Rows are plain two-line strings; the Email objects stay in mails at the same positions.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be SearchMailOfAccountActivityMailBox; its email field is the sender
        // address searched for.
        String address = ((SearchMailOfAccountActivityMailBox) getActivity()).email;
        Account account = AccountManager.getCurrentAccount();
        folderName = account.getFolderNameInbox();
        EmailRepository.getInstance()
                .filterEmails(account.getAccountEmail(), folderName, address, true, false, false, false, false, false, -1, -1)
                .observe(getViewLifecycleOwner(), list -> {
                    storedMails.clear();
                    storedMails.addAll(list);
                    showMails();
                });
        ImapMailService.getInstance().searchEmailsAsync(folderName, address, true, false, false, false, false, false, account,
                new AccountCallback<List<Email>>() {
                    @Override
                    public void onSuccess(List<Email> list) {
                        serverMails.clear();
                        serverMails.addAll(list);
                        showMails();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure only the stored mails stay shown, and the error is only
                        // logged.
                        AppLogger.debug(tag, "search " + address + ": " + message);
                    }
                });
    }

    private void showMails() {
        // The server answer can arrive after the view is gone; this guard keeps getString and the
        // views from being used on a detached fragment.
        if (adapter == null || !isAdded()) return;
        mails.clear();
        mails.addAll(storedMails);
        for (Email email : serverMails) {
            // contains uses Email.equals, so a server mail equal to a stored one appears once, as
            // the stored copy.
            if (!storedMails.contains(email)) mails.add(email);
        }
        // Comparing e2 to e1 sorts descending by dateLong, newest first.
        Collections.sort(mails, (e1, e2) -> Long.compare(e2.dateLong, e1.dateLong));
        adapter.clear();
        for (Email email : mails) {
            // The sender name is used when set, else the address; a missing subject shows the
            // no-subject text.
            String from = TextUtils.isEmpty(email.fromName) ? email.fromAddress : email.fromName;
            adapter.add(from + "\n" + (TextUtils.isEmpty(email.subject) ? getString(R.string.msg_no_subject_mail) : email.subject));
        }
        emptyText.setVisibility(mails.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Server-only mails are stored first, because the detail screen looks each mail up by id
        // from the database.
        List<Email> unstored = new ArrayList<>(mails);
        unstored.removeAll(storedMails);
        if (!unstored.isEmpty()) {
            EmailRepository.getInstance().saveEmails(unstored);
        }
        // Every id goes along in displayed order with the tapped one, so the detail screen gets
        // the whole list and its starting mail.
        ArrayList<String> mailIds = new ArrayList<>();
        for (Email email : mails) {
            mailIds.add(email.emailId);
        }
        Intent intent = new Intent(context, MailDetailActivityMailBox.class);
        intent.putExtra("LIST_MAILS_ID", mailIds);
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", mails.get(position).emailId);
        intent.putExtra("pass_email_folder_name", folderName);
        startActivity(intent);
    }
}
