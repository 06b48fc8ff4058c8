package app.data;

import app.core.AppLogger;
import app.core.CollectionUtils;

import ac.j_2;
import ac.k_2;
import ac.l_2;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.FilterListEmail;
import com.selnodor.email.clientemail.emailbox.data.local.EmailBoxDatabase;

import dc.b_2;

import fc.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared entry point to EmailBoxDatabase for emails, contacts, the blacklist and accounts.
 * Callers reach it through getInstance.
 */
public class EmailRepository {
    private static EmailRepository instance;
    public EmailBoxDatabase database;

    private EmailRepository() {

        if (database == null) {
            database = EmailBoxDatabase.getInstance();
        }

    }

    /**
     * Built on the first call and reused after that. AccountManager also reads the public database
     * field through this instance.
     */
    public static EmailRepository getInstance() {

        if (instance == null) {
            instance = new EmailRepository();
        }
        return instance;
    }

    /**
     * Results go to resultCallback. Errors go to onEmailsError, which does nothing, so on failure
     * the caller gets no call at all.
     */
    public void loadEmailsInFolder(String accountEmail, String folderName, c_2<List<Email>> resultCallback) {

        j_2.b((k_2<List<Email>> emitter) -> queryEmailsInFolder(folderName, accountEmail, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .f(resultCallback, EmailRepository::onEmailsError);
    }

    private static void onEmailsError(Throwable throwable) {
    }

    /**
     * Note the argument order: folderName comes first here and in the DAO call, but accountEmail
     * comes first in the public method.
     */
    private void queryEmailsInFolder(String folderName, String accountEmail, k_2<List<Email>> emitter) {
        List<Email> eventList = database.emailDao().getEmailsInFolder(folderName, accountEmail);
        emitter.a(eventList);
    }

    /**
     * Uses findEmailsInFolder rather than getEmailsInFolder, and passes only a success handler.
     */
    public void searchEmails(String accountEmail, String folderName, c_2<List<Email>> resultCallback) {

        j_2.b((k_2<List<Email>> emitter) -> searchEmailsInFolder(folderName, accountEmail, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .e(resultCallback);
    }

    private void searchEmailsInFolder(String folderName, String accountEmail, k_2<List<Email>> emitter) {
        List<Email> eventList = database.emailDao().findEmailsInFolder(folderName, accountEmail);
        emitter.a(eventList);
    }

    /**
     * The DAO's LiveData is returned as it is, with no further mapping.
     */
    public LiveData<Email> getEmailLiveData(final String accountEmail, final String emailId) {
        LiveData<Email> emailLiveData = database.emailDao().getEmailLiveData(accountEmail, emailId);
        return emailLiveData;
    }

    // Blacklist
    public void addBlackContacts(List<BlackContact> contacts) {

        // Fire and forget: insertBlackContacts never emits, so callers get no completion signal.
        // The same holds for removeBlackContacts, saveEmails, removeAccount and deleteEmails.
        j_2.b((k_2<Boolean> emitter) -> insertBlackContacts(contacts, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .d();
    }

    private void insertBlackContacts(List<BlackContact> contacts, k_2<Boolean> emitter) {
        database.blackContactDao().insert(contacts);
    }

    public void removeBlackContacts(List<BlackContact> contacts) {

        j_2.b((k_2<Boolean> emitter) -> deleteBlackContacts(contacts, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .d();
    }

    private void deleteBlackContacts(List<BlackContact> contacts, k_2<Boolean> emitter) {
        database.blackContactDao().delete(contacts);
    }

    /**
     * The inserted row ids and any error reach an observer whose methods are all empty, so they
     * are dropped.
     */
    public void saveContacts(HashMap<String, String> contacts) {

        j_2.b((k_2<List<Long>> emitter) -> insertContacts(contacts, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .a(new l_2<List<Long>>() {
                    @Override
                    public void d(b_2 d) {
                    }

                    @Override
                    public void a(List<Long> emailIds) {
                    }

                    @Override
                    public void b(Throwable e) {
                    }
                });
    }

    /**
     * Builds one Contact per map key, with the mapped value as its name. The insert order follows
     * HashMap iteration, not the caller's order.
     */
    private void insertContacts(HashMap<String, String> contacts, k_2<List<Long>> emitter) {
        List<Contact> contactList = new ArrayList<>();
        Contact contact;
        for (String email : contacts.keySet()) {
            contact = new Contact(email);
            contact.name = contacts.get(email);
            contactList.add(contact);
        }

        List<Long> resultList = database.contactDao().insert(contactList);
        emitter.a(resultList);
    }

    public void saveEmails(List<Email> emails) {

        j_2.b((k_2<Boolean> emitter) -> insertEmails(emails, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .d();
    }

    /**
     * The text filter depends on the flags. All three true matches from, fromName, to, cc and
     * subject. Otherwise only the first true flag of isFrom, isTo, isSubject applies. None true
     * adds no text condition.
     */
    public LiveData<List<Email>> filterEmails(String accountEmail, String folderName, String text, boolean isFrom, boolean isTo, boolean isSubject, boolean unReadOnly,
                                              boolean flaggedOnly, boolean isContainAttachment,
                                              int offset, int fetchSize) {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE ");
        sb.append(" accountEmail LIKE '");
        sb.append(escapeSql(accountEmail)).append("' ");
        sb.append(" AND ");
        sb.append(" folderName LIKE '");
        sb.append(escapeSql(folderName)).append("' ");
        // For example, isFrom and isTo true with isSubject false takes the isFrom branch only, so
        // to and cc are not searched.
        if (isFrom && isTo && isSubject) {
            sb.append(" AND ( ");

            sb.append(" fromAddress LIKE '%");
            sb.append(escapeSql(text)).append("%' ");

            sb.append(" OR ");
            sb.append(" fromName LIKE '%");
            sb.append(escapeSql(text)).append("%' ");

            sb.append(" OR ");
            sb.append(" toAddress LIKE '%");
            sb.append(escapeSql(text)).append("%' ");

            sb.append(" OR ");
            sb.append(" ccAddress LIKE '%");
            sb.append(escapeSql(text)).append("%' ");

            sb.append(" OR ");
            sb.append(" subject LIKE '%");
            sb.append(escapeSql(text)).append("%' ");

            sb.append(" ) ");
        } else {
            if (isFrom) {
                sb.append(" AND ( ");
                sb.append(" fromAddress LIKE '%");
                sb.append(escapeSql(text)).append("%' ");

                sb.append(" OR ");
                sb.append(" fromName LIKE '%");
                sb.append(escapeSql(text)).append("%' ");

                sb.append(" ) ");
            } else if (isTo) {
                sb.append(" AND ( ");
                sb.append(" toAddress LIKE '%");
                sb.append(escapeSql(text)).append("%' ");

                sb.append(" OR ");
                sb.append(" ccAddress LIKE '%");
                sb.append(escapeSql(text)).append("%' ");

                sb.append(" ) ");
            } else if (isSubject) {
                sb.append(" AND ");
                sb.append(" subject LIKE '%");
                sb.append(escapeSql(text)).append("%' ");
            }
        }
        if (unReadOnly) {
            sb.append(" AND ");
            sb.append(" isUnRead = 1 ");
        }
        if (flaggedOnly) {
            sb.append(" AND ");
            sb.append(" isFlagged = 1 ");
        }
        sb.append(" ORDER BY dateLong DESC ");

        // The LIMIT is fetchSize minus offset, so fetchSize acts as an end position. For example,
        // offset 20 and fetchSize 50 give LIMIT 30 OFFSET 20, which is rows 21 to 50. A negative
        // value in either skips paging.
        if (offset >= 0 && fetchSize >= 0) {
            sb.append(" LIMIT " + (fetchSize - offset));
            sb.append(" OFFSET " + offset);
        }

        final v0.a_2 sql = new v0.a_2(sb.toString());
        LiveData<List<Email>> emailLiveData = database.emailDao().filterEmails(sql);
        return emailLiveData;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // Null is returned as null, and StringBuilder.append then writes the four characters null
        // into the query.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Calls the DAO directly on the caller's thread instead of going through the async chain used
     * by the other methods.
     */
    public void updateEmailFields(final String accountEmail, final String emailId, final String subject, final String attachments) {
        database.emailDao().updateEmail(accountEmail, emailId, subject, attachments);
    }

    /**
     * A null or empty list inserts nothing. If any email has an empty folderName, the whole batch
     * is skipped, not just that email.
     */
    private void insertEmails(List<Email> emails, k_2<Boolean> emitter) {
        if (CollectionUtils.isEmpty(emails)) return;
        for (Email email : emails) {
            if (TextUtils.isEmpty(email.folderName)) return;
        }
        database.emailDao().insert(emails);
    }

    // Account
    public void removeAccount(Account account) {

        j_2.b((k_2<Boolean> emitter) -> deleteAccountFromDb(account, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .d();
    }

    /**
     * Removes only the account row. signOut deletes the account's emails separately, before this
     * runs.
     */
    private void deleteAccountFromDb(Account account, k_2<Boolean> emitter) {
        database.accountDao().delete(account);
    }

    // Emails
    public void deleteAllEmailsInFolder(String folderName, String accountEmail, c_2<Boolean> resultCallback) {

        j_2.b((k_2<Boolean> emitter) -> deleteFolderEmails(folderName, accountEmail, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .e(resultCallback);
    }

    /**
     * Emits true once deleteAllInFolder returns.
     */
    private void deleteFolderEmails(String folderName, String accountEmail, k_2<Boolean> emitter) {
        AppLogger.debug("Kestrel", "deleteAllEmailInFolder folderName : " + folderName);
        database.emailDao().deleteAllInFolder(folderName, accountEmail);
        emitter.a(true);
    }

    public void deleteEmails(List<Email> emails) {

        j_2.b((k_2<Boolean> emitter) -> removeEmails(emails, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .d();
    }

    /**
     * The callback receives the same list that was passed in; it is not read back from the
     * database.
     */
    public void deleteEmailsWithCallback(List<Email> emails, c_2<? super List<Email>> resultCallback) {

        j_2.b((k_2<List<Email>> emitter) -> removeEmailsCallback(emails, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .e(resultCallback);
    }

    private void removeEmails(List<Email> emails, k_2<Boolean> emitter) {
        int result = database.emailDao().delete(emails);
        AppLogger.debugArgs("RoomDbHelper", "deleteEmails : ", result, emails.size());
    }

    private void removeEmailsCallback(List<Email> emails, k_2<List<Email>> emitter) {
        int result = database.emailDao().delete(emails);
        AppLogger.debugArgs("RoomDbHelper", "deleteEmails : ", result, emails.size());

        emitter.a(emails);
    }

    public void getFilterList(String accountEmail, c_2<FilterListEmail> resultCallback) {

        j_2.b((k_2<FilterListEmail> emitter) -> buildFilterListEmail(accountEmail, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .f(resultCallback, EmailRepository::onFilterListError);
    }

    private static void onFilterListError(Throwable throwable) {
    }

    /**
     * Merges two sources of deleted ids: the deleted-email records and the ids of emails still in
     * the trash. Both use the trash folder of the current account, not of accountEmail. If either
     * list is null, no merge happens and the deleted-email list, possibly null, is used alone.
     */
    private void buildFilterListEmail(String accountEmail, k_2<FilterListEmail> emitter) {
        List<BlackContact> blackContacts = database.blackContactDao().getByAccount(accountEmail);
        List deletedIds2 = database.deletedEmailDao().getDeletedIds(accountEmail, AccountManager.getCurrentAccount().getFolderNameTrash());
        List<String> deletedIds1 = database.emailDao().getEmailIdsInFolder(accountEmail, AccountManager.getCurrentAccount().getFolderNameTrash());
        if (deletedIds2 != null && deletedIds1 != null) {
            deletedIds2.addAll(deletedIds1);
        }

        FilterListEmail entity = new FilterListEmail();
        entity.setBlackContacts(blackContacts);
        entity.setDeletedId(deletedIds2);

        emitter.a(entity);
    }

    public void getContacts(c_2<List<Contact>> resultCallback) {

        j_2.b((k_2<List<Contact>> emitter) -> fetchAllContacts(emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .e(resultCallback);
    }

    private void fetchAllContacts(k_2<List<Contact>> emitter) {
        List<Contact> contacts = database.contactDao().getAll();
        // A null result from the DAO is replaced by an empty list, so the callback never receives
        // null.
        emitter.a(contacts != null ? contacts : new ArrayList<Contact>());
    }

    public void getEmailById(String accountEmail, String id, c_2<Email> resultCallback) {

        j_2.b((k_2<Email> emitter) -> fetchEmailById(accountEmail, id, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .f(resultCallback, EmailRepository::onGetEmailByIdError);
    }

    private void fetchEmailById(String accountEmail, String id, k_2<Email> emitter) {
        emitter.a(database.emailDao().getEmailById(accountEmail, id));
    }

    /**
     * Only logs; resultCallback is not invoked on error.
     */
    private static void onGetEmailByIdError(Throwable throwable) {
        AppLogger.debug("getEmailById", "email null error");
    }

    public void getEmailsByIds(List<String> ids, String accountEmail, c_2<List<Email>> resultCallback) {

        j_2.b((k_2<List<Email>> emitter) -> fetchEmailsByIds(ids, accountEmail, emitter)).h(uc.a_2.b())
                .c(cc.a_2.a())
                .f(resultCallback, EmailRepository::onGetEmailByIdsError);
    }

    private void fetchEmailsByIds(List<String> ids, String accountEmail, k_2<List<Email>> emitter) {
        emitter.a(database.emailDao().getEmailsByIds(ids, accountEmail));
    }

    private static void onGetEmailByIdsError(Throwable throwable) {
        AppLogger.debug("getEmailByIds", "error");
    }
}
