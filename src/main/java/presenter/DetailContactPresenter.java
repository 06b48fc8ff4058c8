/*
 * handleIntent builds an Account from the intent's name and address and shows it at once. It then
 * asks ContactRepository for a stored contact with that address and shows the account again with
 * the stored name. attachView must run first, because the first showAccount has no null check.
 */
package presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;

import contract.ContactDetailView;
import repository.ContactRepository;

/**
 * Shows the contact that MailDetailActivityMailBox.openContactDetail put in the intent, then its
 * stored name when the contact book has one.
 */
public class DetailContactPresenter {
    private final ContactRepository repository;
    private ContactDetailView view;

    public DetailContactPresenter(ContactRepository repository) {
        this.repository = repository;
    }

    public void attachView(ContactDetailView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        Account account = new Account();
        account.setFullName(intent.getStringExtra("EXTRA_CONTACT_NAME"));
        account.setAccountEmail(intent.getStringExtra("EXTRA_CONTACT_EMAIL"));
        view.showAccount(account);
        repository.findContact(account.getAccountEmail(), contact -> {
            // The lookup can answer after release, so the view is checked again; an empty stored
            // name keeps the intent's name.
            if (view != null && !TextUtils.isEmpty(contact.name)) {
                account.setFullName(contact.name);
                view.showAccount(account);
            }
        });
    }

    public void release() {
        view = null;
    }
}
