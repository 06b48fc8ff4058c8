/*
 * Wraps the DAOs of one shared EmailBoxDatabase for mails, contacts, blacklisted contacts and
 * accounts. Most public methods wrap a private worker in an RxJava Single that runs on the io
 * scheduler and delivers its result on the main thread scheduler. The worker runs the DAO call and
 * emits a result, and the caller's Consumer receives it. Fire-and-forget writes subscribe without
 * handlers. filterEmails instead builds raw SQL and returns LiveData from the DAO, and
 * AccountManager reaches the database field directly for its own inserts.
 */
package app.data;

import app.core.AppLogger;
import app.core.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import android.scheduler.MainThreadScheduler;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.FilterListEmail;
import com.selnodor.email.clientemail.emailbox.data.local.EmailBoxDatabase;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmailRepository {
    /**
     * Created on the first getInstance call and reused after that; the constructor is private, so
     * this is the only way to get an instance.
     */
    private static EmailRepository instance;
    /**
     * Public so that other classes, such as AccountManager, can call the DAOs directly without
     * going through the Rx wrappers.
     */
    public EmailBoxDatabase database;

    private EmailRepository() {

        if (database == null) {
            database = EmailBoxDatabase.getInstance();
        }

    }

    public static EmailRepository getInstance() {

        if (instance == null) {
            instance = new EmailRepository();
        }
        return instance;
    }

    public void loadEmailsInFolder(String folderName, String accountEmail, Consumer<List<Email>> resultCallback) {

        // The query runs on an io thread and resultCallback runs on the main thread; on failure
        // onEmailsError is called instead.
        Single.create((SingleEmitter<List<Email>> emitter) -> queryEmailsInFolder(accountEmail, folderName, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback, EmailRepository::onEmailsError);
    }

    /**
     * Errors stop here with no action, so resultCallback is not called when the query fails.
     */
    private static void onEmailsError(Throwable throwable) {
    }

    /**
     * Returns the rows in the order that getEmailsSorted gives for this account and folder.
     */
    private void queryEmailsInFolder(String accountEmail, String folderName, SingleEmitter<List<Email>> emitter) {
        emitter.onSuccess(database.emailDao().getEmailsSorted(accountEmail, folderName));
    }

    /**
     * Uses getRecentEmails (no body) rather than getEmailsSorted, and passes only a success handler.
     */
    public void searchEmails(String folderName, String accountEmail, Consumer<List<Email>> resultCallback) {

        Single.create((SingleEmitter<List<Email>> emitter) -> searchEmailsInFolder(accountEmail, folderName, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback);
    }

    private void searchEmailsInFolder(String accountEmail, String folderName, SingleEmitter<List<Email>> emitter) {
        emitter.onSuccess(database.emailDao().getRecentEmails(accountEmail, folderName));
    }

    /**
     * Returns the DAO's LiveData directly, so no Rx scheduling applies; delivery follows the
     * LiveData rules.
     */
    public LiveData<Email> getEmailLiveData(final String emailId, final String folderName) {
        return database.emailDao().observeEmail(emailId, folderName);
    }

    // Blacklist
    public void addBlackContacts(List<BlackContact> contacts) {

        // The insert runs on an io thread, and no handlers are attached to the subscription.
        Single.create((SingleEmitter<Boolean> emitter) -> insertBlackContacts(contacts, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe();
    }

    private void insertBlackContacts(List<BlackContact> contacts, SingleEmitter<Boolean> emitter) {
        database.blackContactDao().insertAll(contacts);
    }

    public void removeBlackContacts(List<BlackContact> contacts) {

        Single.create((SingleEmitter<Boolean> emitter) -> deleteBlackContacts(contacts, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe();
    }

    private void deleteBlackContacts(List<BlackContact> contacts, SingleEmitter<Boolean> emitter) {
        database.blackContactDao().deleteAll(contacts);
    }

    public void saveContactNames(HashMap<String, String> contacts) {

        // The observer ignores success and error, so the caller gets no row ids or failure signal.
        Single.create((SingleEmitter<List<Long>> emitter) -> insertContacts(contacts, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new SingleObserver<List<Long>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<Long> emailIds) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void insertContacts(HashMap<String, String> contacts, SingleEmitter<List<Long>> emitter) {
        List<Contact> contactList = new ArrayList<>();
        Contact contact;
        // Each map key becomes one Contact, with the key as its email and the value as its name.
        // For example, {"a@x": "Ann"} gives one Contact a@x named Ann.
        for (String email : contacts.keySet()) {
            contact = new Contact(email);
            contact.name = contacts.get(email);
            contactList.add(contact);
        }

        // The list of row ids returned by insertAll is emitted, though saveContactNames discards
        // it.
        List<Long> resultList = database.contactDao().insertAll(contactList);
        emitter.onSuccess(resultList);
    }

    public void saveEmails(List<Email> emails) {

        Single.create((SingleEmitter<Boolean> emitter) -> insertEmails(emails, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe();
    }

    /**
     * Returns LiveData for one page of mail headers that match the filters. The SQL is built as
     * text, and quotes in the inputs are doubled by escapeSql.
     */
    public LiveData<List<Email>> filterEmails(String accountEmail, String folderName, String text, boolean isFrom, boolean isTo, boolean isSubject, boolean unReadOnly,
                                              boolean flaggedOnly, boolean isContainAttachment,
                                              int offset, int fetchSize) {
        StringBuilder sb = new StringBuilder();
        // The selected columns leave out the body, so the returned Email objects carry only
        // list-level fields.
        sb.append(" SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE ");
        // LIKE with no % must match the whole value, although SQLite's LIKE ignores case for ASCII
        // letters.
        sb.append(" accountEmail LIKE '");
        sb.append(escapeSql(accountEmail)).append("' ");
        sb.append(" AND ");
        sb.append(" folderName LIKE '");
        sb.append(escapeSql(folderName)).append("' ");
        // Only when all three flags are true is the text searched in five columns. Otherwise, at
        // most one group applies.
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
            // The first true flag wins. For example, isFrom and isTo true with isSubject false
            // searches only fromAddress and fromName. With all three false there is no text
            // condition.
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
        // Each flag adds an AND condition on top of the text search.
        if (unReadOnly) {
            sb.append(" AND ");
            sb.append(" isUnRead = 1 ");
        }
        if (flaggedOnly) {
            sb.append(" AND ");
            sb.append(" isFlagged = 1 ");
        }
        if (isContainAttachment) {
            sb.append(" AND ");
            sb.append(" isContainAttachment = 1 ");
        }
        // Newest mail first, by the numeric dateLong column.
        sb.append(" ORDER BY dateLong DESC ");

        if (offset >= 0 && fetchSize >= 0) {
            // LIMIT is fetchSize minus offset, so fetchSize acts as the end position. For example,
            // offset 20 and fetchSize 40 give LIMIT 20 OFFSET 20, which means rows 21 to 40. A
            // negative offset or fetchSize leaves out paging.
            sb.append(" LIMIT " + (fetchSize - offset));
            sb.append(" OFFSET " + offset);
        }

        // The raw query is passed to observeQuery, which returns it as LiveData.
        final androidx.sqlite.db.SimpleSQLiteQuery sql = new androidx.sqlite.db.SimpleSQLiteQuery(sb.toString());
        return database.emailDao().observeQuery(sql);
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // Null is written as an empty value.
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Replaces body and snippet of one stored mail.
     */
    public void updateEmailFields(final String emailId, final String folderName, final String body, final String snippet) {
        // The updated-row count is emitted, but the subscription takes no handlers, so it is not
        // used.
        Single.create((SingleEmitter<Integer> emitter) -> emitter.onSuccess(database.emailDao().updateFields(emailId, folderName, body, snippet))).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe();
    }

    private void insertEmails(List<Email> emails, SingleEmitter<Boolean> emitter) {
        // A null or empty list inserts nothing.
        if (CollectionUtils.isEmpty(emails)) return;
        for (Email email : emails) {
            // One mail with an empty folderName stops the whole batch, so none of the mails in the
            // list are inserted.
            if (TextUtils.isEmpty(email.folderName)) return;
        }
        database.emailDao().insertAll(emails);
    }

    // Account
    public void removeAccount(Account account) {

        // Removes only the account row; mail cleanup happens in the caller, such as
        // AccountManager.signOut.
        Single.create((SingleEmitter<Boolean> emitter) -> deleteAccountFromDb(account, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe();
    }

    private void deleteAccountFromDb(Account account, SingleEmitter<Boolean> emitter) {
        database.accountDao().delete(account);
    }

    // Emails
    public void deleteAllEmailsInFolder(String folderName, String accountEmail, Consumer<Boolean> resultCallback) {

        // resultCallback receives true after the delete; with no error handler attached, a failure
        // does not call it.
        Single.create((SingleEmitter<Boolean> emitter) -> deleteFolderEmails(folderName, accountEmail, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback);
    }

    /**
     * Emits true once the folder delete (deleteAllInFolder) returns.
     */
    private void deleteFolderEmails(String folderName, String accountEmail, SingleEmitter<Boolean> emitter) {
        AppLogger.debug("Kestrel", "deleteAllEmailInFolder folderName : " + folderName);
        database.emailDao().deleteAllInFolder(folderName, accountEmail);
        emitter.onSuccess(true);
    }

    public void deleteEmails(List<Email> emails) {

        Single.create((SingleEmitter<Boolean> emitter) -> removeEmails(emails, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe();
    }

    public void deleteEmailsWithCallback(List<Email> emails, Consumer<? super List<Email>> resultCallback) {

        // The callback receives the same list that was passed in, whatever number of rows the
        // delete reports.
        Single.create((SingleEmitter<List<Email>> emitter) -> removeEmailsCallback(emails, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback);
    }

    /**
     * The deleted-row count and the list size are logged, so a mismatch shows up in the log only.
     */
    private void removeEmails(List<Email> emails, SingleEmitter<Boolean> emitter) {
        int result = database.emailDao().deleteAll(emails);
        AppLogger.debugArgs("RoomDbHelper", "deleteEmails : ", result, emails.size());
    }

    private void removeEmailsCallback(List<Email> emails, SingleEmitter<List<Email>> emitter) {
        int result = database.emailDao().deleteAll(emails);
        AppLogger.debugArgs("RoomDbHelper", "deleteEmails : ", result, emails.size());

        emitter.onSuccess(emails);
    }

    public void getFilterList(String accountEmail, Consumer<FilterListEmail> resultCallback) {

        // The blacklist and deleted ids are built on an io thread and delivered together as one
        // FilterListEmail.
        Single.create((SingleEmitter<FilterListEmail> emitter) -> buildFilterListEmail(accountEmail, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback, EmailRepository::onFilterListError);
    }

    private static void onFilterListError(Throwable throwable) {
    }

    private void buildFilterListEmail(String accountEmail, SingleEmitter<FilterListEmail> emitter) {
        List<BlackContact> blackContacts = database.blackContactDao().findByAccountEmail(accountEmail);
        // The trash folder name comes from the current account in AccountManager, while the filter
        // uses the accountEmail parameter.
        List<String> deletedIds = database.emailActionDao().getEmailIds(accountEmail, AccountManager.getCurrentAccount().getFolderNameTrash());
        List<String> trashIds = database.emailDao().getIds(accountEmail, AccountManager.getCurrentAccount().getFolderNameTrash());
        // Trash ids are merged only when both lists exist. If either is null, deletedIds is kept
        // exactly as the DAO returned it.
        if (deletedIds != null && trashIds != null) {
            deletedIds.addAll(trashIds);
        }

        FilterListEmail entity = new FilterListEmail();
        entity.setBlackContacts(blackContacts);
        entity.setDeletedId(deletedIds);

        emitter.onSuccess(entity);
    }

    public void getContacts(Consumer<List<Contact>> resultCallback) {

        // fetchAllContacts replaces a null DAO result with an empty list, so the callback always
        // gets a list.
        Single.create((SingleEmitter<List<Contact>> emitter) -> fetchAllContacts(emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback);
    }

    private void fetchAllContacts(SingleEmitter<List<Contact>> emitter) {
        List<Contact> contacts = database.contactDao().getAll();
        emitter.onSuccess(contacts != null ? contacts : new ArrayList<Contact>());
    }

    public void getEmailById(String emailId, String folderName, Consumer<Email> resultCallback) {

        // A missing mail is not an error: fetchEmailById emits a placeholder, and
        // onGetEmailByIdError handles only thrown failures.
        Single.create((SingleEmitter<Email> emitter) -> fetchEmailById(emailId, folderName, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback, EmailRepository::onGetEmailByIdError);
    }

    private void fetchEmailById(String emailId, String folderName, SingleEmitter<Email> emitter) {
        Email email = database.emailDao().getEmail(emailId, folderName);
        // A mail that is not stored comes back empty, with only its id and folder.
        if (email == null) {
            email = new Email(emailId);
            email.folderName = folderName;
        }
        emitter.onSuccess(email);
    }

    private static void onGetEmailByIdError(Throwable throwable) {
        AppLogger.debug("getEmailById", "email null error");
    }

    public void getEmailsByIds(List<String> ids, String folderName, Consumer<List<Email>> resultCallback) {

        // Delivers the DAO result for all the ids in one folder, in whatever order the DAO returns
        // them.
        Single.create((SingleEmitter<List<Email>> emitter) -> fetchEmailsByIds(ids, folderName, emitter)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(resultCallback, EmailRepository::onGetEmailByIdsError);
    }

    private void fetchEmailsByIds(List<String> ids, String folderName, SingleEmitter<List<Email>> emitter) {
        emitter.onSuccess(database.emailDao().getEmailsByIds(ids, folderName));
    }

    /**
     * Logs only, so resultCallback is not called on failure.
     */
    private static void onGetEmailByIdsError(Throwable throwable) {
        AppLogger.debug("getEmailByIds", "error");
    }
}
