/*
 * Declares the Email queries and writes, some returning plain lists and some returning LiveData to
 * observe. Default methods route alternative names onto these declarations. Each default method
 * only forwards its arguments and returns what its target returns. Changing a target therefore
 * changes every name routed to it.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.List;

public interface EmailDao {
    List<Email> getEmailsForAccount(String accountEmail, String sourceFolder);

    List<Email> getRecentEmails(String accountEmail, String sourceFolder);

    Email getEmail(String emailId, String folderName);

    List<Email> getEmailsByIds(List<String> ids, String folderName);

    long insertEmail(Email email);

    LiveData<List<Email>> getEmailsWithAttachments(String accountEmail, String sourceFolder);

    int updateEmail(Email email);

    LiveData<List<Email>> observeQuery(SupportSQLiteQuery query);

    LiveData<List<Email>> getFlaggedEmails(String accountEmail, String sourceFolder);

    LiveData<List<Email>> getUnreadEmails(String accountEmail, String sourceFolder);

    List<Email> getEmailsSorted(String accountEmail, String sourceFolder);

    LiveData<Email> observeEmail(String emailId, String folderName);

    int updateFields(String emailId, String folderName, String body, String snippet);

    int deleteByAccount(String accountEmail);

    List<Email> getEmailsInFolder(String accountEmail, String sourceFolder);

    int deleteAllInFolder(String folderName, String accountEmail);

    int deleteEmailById(String emailId);

    List<String> getIds(String account, String folder);

    LiveData<List<Email>> getEmails(String accountEmail, String sourceFolder);

    List<Long> insertAll(List<Email> emails);

    int deleteAll(List<Email> emails);

    int updateAll(List<Email> emails);

    void clear();

    // The names the screens and the mail engine call, joined to the queries above by position.
    default int update(Email email) {
        return updateEmail(email);
    }

    default int updateEmailState(Email email) {
        return updateEmail(email);
    }

    /**
     * delete(List) forwards to deleteAll(List), while the deleteAll overload with no argument
     * forwards to clear. A call without a list therefore reaches clear, not a list delete.
     */
    default int delete(List<Email> emails) {
        return deleteAll(emails);
    }

    default void deleteAll() {
        clear();
    }

    /**
     * These three defaults only choose which folder query runs. The caller's folderName is passed
     * on as sourceFolder, together with the account.
     */
    default List<Email> getDraftEmails(String accountEmail, String folderName) {
        return getEmailsForAccount(accountEmail, folderName);
    }

    default List<Email> getEmailsByFolder(String accountEmail, String folderName) {
        return getEmailsInFolder(accountEmail, folderName);
    }

    default List<Email> getOutboxEmails(String accountEmail, String folderName) {
        return getEmailsSorted(accountEmail, folderName);
    }
}
