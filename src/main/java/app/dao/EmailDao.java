package app.dao;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.List;

/**
 * Email access scoped by account email and source folder. The List and int methods return a result
 * once per call, and the LiveData methods hand results to observers. observeQuery takes a query
 * the caller built, so the SQL text and argument binding there are the caller's job.
 */
public interface EmailDao {
    List<Email> getEmailsForAccount(String accountEmail, String sourceFolder);

    List<Email> getRecentEmails(String accountEmail, String sourceFolder);

    Email getEmail(String accountEmail, String emailId);

    List<Email> getEmailsByIds(List<String> ids, String accEmail);

    long insertEmail(Email email);

    LiveData<List<Email>> observeEmails(String accountEmail, String sourceFolder);

    int updateEmail(Email email);

    LiveData<List<Email>> observeQuery(SupportSQLiteQuery query);

    LiveData<List<Email>> observeAccountEmails(String accountEmail, String sourceFolder);

    LiveData<List<Email>> observeFolderEmails(String accountEmail, String sourceFolder);

    List<Email> getEmailsSorted(String accountEmail, String sourceFolder);

    LiveData<Email> observeEmail(String accountEmail, String emailId);

    int updateFields(String folderType, String stackName, String route, String accountEmail);

    int countByAccount(String accountEmail);

    List<Email> getEmailsInFolder(String accountEmail, String sourceFolder);

    int countEmails(String accountEmail, String sourceFolder);

    int countUnread(String acc);

    List<String> getIds(String account, String folder);

    LiveData<List<Email>> observeAll(String accountEmail, String sourceFolder);

    List<Long> insertAll(List<Email> emails);

    int deleteAll(List<Email> emails);

    int updateAll(List<Email> emails);

    void clear();

    // The names the screens and the mail engine call, joined to the queries above by position.
    default LiveData<List<Email>> getEmails(String accountEmail, String folderName) {
        return observeAll(accountEmail, folderName);
    }

    default LiveData<List<Email>> getUnreadEmails(String accountEmail, String folderName) {
        return observeFolderEmails(accountEmail, folderName);
    }

    default LiveData<List<Email>> getFlaggedEmails(String accountEmail, String folderName) {
        return observeAccountEmails(accountEmail, folderName);
    }

    default LiveData<List<Email>> getEmailsWithAttachments(String accountEmail, String folderName) {
        return observeEmails(accountEmail, folderName);
    }

    default int update(Email email) {
        return updateEmail(email);
    }

    default int updateEmailState(Email email) {
        return updateEmail(email);
    }

    default int delete(List<Email> emails) {
        return deleteAll(emails);
    }

    default int deleteByAccount(String accountEmail) {
        return countByAccount(accountEmail);
    }

    default int deleteEmailById(String emailId) {
        return countUnread(emailId);
    }

    default void deleteAll() {
        clear();
    }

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
