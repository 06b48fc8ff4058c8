/*
 * Synchronous read-all and batch insert of Contact rows.
 */
package app.dao;

import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import java.util.List;

public interface ContactDao {

    List<Contact> getAll();

    List<Long> insertAll(List<Contact> list);
}
