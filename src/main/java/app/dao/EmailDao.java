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

    long insert(Email email);

    LiveData<List<Email>> observeEmails(String accountEmail, String sourceFolder);

    int update(Email email);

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

    List<Long> insert(List<Email> emails);

    int deleteAll(List<Email> emails);

    int updateAll(List<Email> emails);

    void clear();
}
