/*
 * findContact loads every stored contact through EmailRepository and scans them in order.
 */
package repository;

import app.data.EmailRepository;

import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import io.reactivex.functions.Consumer;

/**
 * Looks contacts up among the stored ones.
 */
public class ContactRepository {

    /**
     * Gives the stored contact with this address; nothing is given when none is stored.
     */
    public void findContact(String email, Consumer<Contact> callback) {
        EmailRepository.getInstance().getContacts(contacts -> {
            for (Contact contact : contacts) {
                // Matching ignores letter case. The first match is passed on and the scan stops. A
                // null email matches nothing, so the callback is never called.
                if (contact.email.equalsIgnoreCase(email)) {
                    callback.accept(contact);
                    return;
                }
            }
        });
    }
}
