/*
 * A one-method contract the presenter calls to hand over the contact to display.
 */
package contract;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;

/**
 * Screen side of DetailContactPresenter: shows the contact as an Account (name and address).
 */
public interface ContactDetailView {
    void showAccount(Account account);
}
