/*
 * Declares the storage calls for EmailDelete records. insert for one record and insertAll forward
 * unchanged to insertDelete and the list insert.
 */
package app.dao;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailDelete;

import java.util.List;

public interface EmailDeleteDao {
    long insertDelete(EmailDelete delete);

    int delete(EmailDelete delete);

    List<Long> insert(List<EmailDelete> deletes);

    List<EmailDelete> getByAccount(String accId);

    // The names the mail engine calls.
    default long insert(EmailDelete delete) {
        return insertDelete(delete);
    }

    default List<Long> insertAll(List<EmailDelete> deletes) {
        return insert(deletes);
    }
}
