/*
 * Synchronous lookups, batch inserts and batch deletes of BlackContact rows, tied to an account
 * email.
 */
package app.dao;

import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;

import java.util.List;

public interface BlackContactDao {
    List<BlackContact> findByAccountEmail(final String accountEmail);

    List<Long> insertAll(List<BlackContact> list);

    int deleteAll(List<BlackContact> blackContacts);
}
