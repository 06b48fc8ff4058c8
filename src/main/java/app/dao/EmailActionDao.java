/*
 * Declares the storage calls for EmailAction records. The default methods give other names to
 * insertAction and the list insert, passing arguments and results through unchanged.
 */
package app.dao;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailAction;

import java.util.List;

public interface EmailActionDao {
    int delete(int actionId);

    List<String> getEmailIds(String accountEmail, String toFolder);

    long insertAction(EmailAction action);

    List<EmailAction> getByAccount(String accountEmail);

    List<Long> insert(List<EmailAction> actions);

    // The names the mail engine calls.
    default long insert(EmailAction action) {
        return insertAction(action);
    }

    default List<Long> insertAll(List<EmailAction> actions) {
        return insert(actions);
    }
}
