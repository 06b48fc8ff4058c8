/*
 * Implements the abstract database: the open helper that creates, drops or checks the seven
 * tables, an invalidation tracker over the same tables, and lazily built DAO objects.
 * createOpenHelper wraps a RoomOpenHelper. Its delegate runs createAllTables for a new file and
 * validateMigration after migrations. Its onOpen step records the open connection and starts
 * change tracking. The table names, columns and version 2 are repeated in createAllTables,
 * dropAllTables, validateMigration, clearAllTables and createInvalidationTracker, so a schema
 * change has to be made in each of them together.
 */
package com.selnodor.email.clientemail.emailbox.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AccountDao;
import app.dao.AccountDaoImpl;
import app.dao.BlackContactDao;
import app.dao.BlackContactDaoImpl;
import app.dao.ContactDao;
import app.dao.ContactDaoImpl;
import app.dao.EmailActionDao;
import app.dao.EmailActionDaoImpl;
import app.dao.EmailDao;
import app.dao.EmailDaoImpl;
import app.dao.EmailDeleteDao;
import app.dao.EmailDeleteDaoImpl;
import app.dao.SignatureDao;
import app.dao.SignatureDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmailBoxDatabase_Impl extends EmailBoxDatabase {
  // Each DAO field stays null until its accessor first runs and is then set once under the lock on
  // this. volatile lets the unlocked fast path read a completely constructed DAO.
  private volatile AccountDao _accountDao;

  private volatile EmailDao _emailDao;

  private volatile ContactDao _contactDao;

  private volatile BlackContactDao _blackContactDao;

  private volatile EmailDeleteDao _emailDeleteDao;

  private volatile EmailActionDao _emailActionDao;

  private volatile SignatureDao _signatureDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to Delegate must equal the version on the @Database annotation, because
    // RoomOpenHelper compares it with the file's stored version to decide between creating,
    // migrating or just opening. The two strings at the end are the identity hashes that it checks
    // against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only called for a brand-new file. accountEmail is the key, so one row per address;
        // inserting a second row with the same address conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `signedInTime` INTEGER NOT NULL, `fullName` TEXT, `firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, `password` TEXT, `signature` TEXT, `folderNameInbox` TEXT, `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, `folderNameTrash` TEXT, " + "`listAnotherFolder` TEXT, PRIMARY KEY(`accountEmail`))");
        // The key is the pair emailId and folderName, so the same emailId may sit in two folders.
        // For example, id "a" in "Inbox" and id "a" in "Trash" are two rows, but a second "a" in
        // "Inbox" conflicts. A migrated file has snoozedTime appended as the last column instead;
        // validation matches columns by name, so the different position is accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL, `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, `accountEmail` TEXT, `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT, `snoozedTime` INTEGER NOT NULL, `folderName` TEXT NOT NULL, `type` INTEGER NOT NULL, `toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT, `emailServerId` TEXT, `syncWithServerState` INTEGER NOT NULL, PRIMARY KEY(`emailId`, `folderName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT, `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        // AUTOINCREMENT makes SQLite hand out ids above any ever used in this table, so ids are
        // not reused after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, `apiFolder` TEXT, `deleteTime` INTEGER NOT NULL)");
        // EmailAction rows are keyed the same way, and here emailId may not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` INTEGER NOT NULL, `accountEmail` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT, PRIMARY KEY(`accountEmail`))");
        // room_master_table holds one row, id 42, with the schema identity hash. INSERT OR REPLACE
        // keeps it to that single row even if the table already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a647c1371fd71a7efb4b48dcec533835\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this before createAllTables when it rebuilds the schema instead of
        // migrating. room_master_table is left in place because createAllTables overwrites its
        // row.
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
        _db.execSQL("DROP TABLE IF EXISTS `Email`");
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `BlackContact`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailDelete`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailAction`");
        _db.execSQL("DROP TABLE IF EXISTS `Signature`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and may be null when none were
        // added; they run after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker and the callbacks run, so anything they
        // trigger already sees the opened database.
        mDatabase = _db;
        // Prepares change tracking on this connection; queries that observe tables depend on it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table an expected TableInfo is built and compared with TableInfo.read, which
        // reads the real table from the file; any difference aborts opening. Column arguments are
        // name, SQL type, whether NOT NULL, and position in the primary key (1-based, 0 when not
        // part of it). The empty foreign-key and index sets mean the file's table must have none
        // either.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(15);
        _columnsAccount.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", true, 1));
        _columnsAccount.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0));
        _columnsAccount.put("signedInTime", new TableInfo.Column("signedInTime", "INTEGER", true, 0));
        _columnsAccount.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0));
        _columnsAccount.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsAccount.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsAccount.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0));
        _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsAccount.put("signature", new TableInfo.Column("signature", "TEXT", false, 0));
        _columnsAccount.put("folderNameInbox", new TableInfo.Column("folderNameInbox", "TEXT", false, 0));
        _columnsAccount.put("folderNameSent", new TableInfo.Column("folderNameSent", "TEXT", false, 0));
        _columnsAccount.put("folderNameDraft", new TableInfo.Column("folderNameDraft", "TEXT", false, 0));
        _columnsAccount.put("folderNameSpam", new TableInfo.Column("folderNameSpam", "TEXT", false, 0));
        _columnsAccount.put("folderNameTrash", new TableInfo.Column("folderNameTrash", "TEXT", false, 0));
        _columnsAccount.put("listAnotherFolder", new TableInfo.Column("listAnotherFolder", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "Account");
        if (! _infoAccount.equals(_existingAccount)) {
          // The message prints the expected and the found layout side by side, which is the
          // quickest way to see which column a migration got wrong.
          throw new IllegalStateException("Migration didn't properly handle Account(com.selnodor.email.clientemail.emailbox.data.entity.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsEmail = new HashMap<String, TableInfo.Column>(21);
        // emailId at key position 1 and folderName at position 2 must match the order in PRIMARY
        // KEY(`emailId`, `folderName`).
        _columnsEmail.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 1));
        _columnsEmail.put("isUnRead", new TableInfo.Column("isUnRead", "INTEGER", true, 0));
        _columnsEmail.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0));
        _columnsEmail.put("isContainAttachment", new TableInfo.Column("isContainAttachment", "INTEGER", true, 0));
        _columnsEmail.put("dateLong", new TableInfo.Column("dateLong", "INTEGER", true, 0));
        _columnsEmail.put("snippet", new TableInfo.Column("snippet", "TEXT", false, 0));
        _columnsEmail.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsEmail.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0));
        _columnsEmail.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsEmail.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsEmail.put("fromAddress", new TableInfo.Column("fromAddress", "TEXT", false, 0));
        _columnsEmail.put("fromName", new TableInfo.Column("fromName", "TEXT", false, 0));
        // This is the column MIGRATION_1_2 adds: INTEGER, NOT NULL, not in the key. A version 1
        // file without it fails this check once migrated.
        _columnsEmail.put("snoozedTime", new TableInfo.Column("snoozedTime", "INTEGER", true, 0));
        _columnsEmail.put("folderName", new TableInfo.Column("folderName", "TEXT", true, 2));
        _columnsEmail.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsEmail.put("toAddress", new TableInfo.Column("toAddress", "TEXT", false, 0));
        _columnsEmail.put("ccAddress", new TableInfo.Column("ccAddress", "TEXT", false, 0));
        _columnsEmail.put("bccAddress", new TableInfo.Column("bccAddress", "TEXT", false, 0));
        _columnsEmail.put("attachFiles", new TableInfo.Column("attachFiles", "TEXT", false, 0));
        _columnsEmail.put("emailServerId", new TableInfo.Column("emailServerId", "TEXT", false, 0));
        _columnsEmail.put("syncWithServerState", new TableInfo.Column("syncWithServerState", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmail = new TableInfo("Email", _columnsEmail, _foreignKeysEmail, _indicesEmail);
        final TableInfo _existingEmail = TableInfo.read(_db, "Email");
        if (! _infoEmail.equals(_existingEmail)) {
          throw new IllegalStateException("Migration didn't properly handle Email(com.selnodor.email.clientemail.emailbox.data.entity.Email).\n"
                  + " Expected:\n" + _infoEmail + "\n"
                  + " Found:\n" + _existingEmail);
        }
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(2);
        _columnsContact.put("email", new TableInfo.Column("email", "TEXT", true, 1));
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "Contact");
        if (! _infoContact.equals(_existingContact)) {
          throw new IllegalStateException("Migration didn't properly handle Contact(com.selnodor.email.clientemail.emailbox.data.entity.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsBlackContact = new HashMap<String, TableInfo.Column>(4);
        _columnsBlackContact.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1));
        _columnsBlackContact.put("blackEmail", new TableInfo.Column("blackEmail", "TEXT", false, 0));
        _columnsBlackContact.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0));
        _columnsBlackContact.put("dateLong", new TableInfo.Column("dateLong", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackContact = new TableInfo("BlackContact", _columnsBlackContact, _foreignKeysBlackContact, _indicesBlackContact);
        final TableInfo _existingBlackContact = TableInfo.read(_db, "BlackContact");
        if (! _infoBlackContact.equals(_existingBlackContact)) {
          throw new IllegalStateException("Migration didn't properly handle BlackContact(com.selnodor.email.clientemail.emailbox.data.entity.BlackContact).\n"
                  + " Expected:\n" + _infoBlackContact + "\n"
                  + " Found:\n" + _existingBlackContact);
        }
        final HashMap<String, TableInfo.Column> _columnsEmailDelete = new HashMap<String, TableInfo.Column>(5);
        // The autoincrement id is checked only as an INTEGER NOT NULL column at key position 1.
        _columnsEmailDelete.put("emailDeleteID", new TableInfo.Column("emailDeleteID", "INTEGER", true, 1));
        _columnsEmailDelete.put("emailId", new TableInfo.Column("emailId", "TEXT", false, 0));
        _columnsEmailDelete.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0));
        _columnsEmailDelete.put("apiFolder", new TableInfo.Column("apiFolder", "TEXT", false, 0));
        _columnsEmailDelete.put("deleteTime", new TableInfo.Column("deleteTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailDelete = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailDelete = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailDelete = new TableInfo("EmailDelete", _columnsEmailDelete, _foreignKeysEmailDelete, _indicesEmailDelete);
        final TableInfo _existingEmailDelete = TableInfo.read(_db, "EmailDelete");
        if (! _infoEmailDelete.equals(_existingEmailDelete)) {
          throw new IllegalStateException("Migration didn't properly handle EmailDelete(com.selnodor.email.clientemail.emailbox.data.entity.EmailDelete).\n"
                  + " Expected:\n" + _infoEmailDelete + "\n"
                  + " Found:\n" + _existingEmailDelete);
        }
        final HashMap<String, TableInfo.Column> _columnsEmailAction = new HashMap<String, TableInfo.Column>(9);
        _columnsEmailAction.put("emailActionID", new TableInfo.Column("emailActionID", "INTEGER", true, 1));
        // Unlike EmailDelete, emailId here is expected NOT NULL, so a file where it is nullable is
        // rejected.
        _columnsEmailAction.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 0));
        _columnsEmailAction.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
        _columnsEmailAction.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsEmailAction.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0));
        _columnsEmailAction.put("fromFolder", new TableInfo.Column("fromFolder", "TEXT", false, 0));
        _columnsEmailAction.put("toFolder", new TableInfo.Column("toFolder", "TEXT", false, 0));
        _columnsEmailAction.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsEmailAction.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailAction = new TableInfo("EmailAction", _columnsEmailAction, _foreignKeysEmailAction, _indicesEmailAction);
        final TableInfo _existingEmailAction = TableInfo.read(_db, "EmailAction");
        if (! _infoEmailAction.equals(_existingEmailAction)) {
          throw new IllegalStateException("Migration didn't properly handle EmailAction(com.selnodor.email.clientemail.emailbox.data.entity.EmailAction).\n"
                  + " Expected:\n" + _infoEmailAction + "\n"
                  + " Found:\n" + _existingEmailAction);
        }
        final HashMap<String, TableInfo.Column> _columnsSignature = new HashMap<String, TableInfo.Column>(2);
        _columnsSignature.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", true, 1));
        _columnsSignature.put("signature", new TableInfo.Column("signature", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSignature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSignature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSignature = new TableInfo("Signature", _columnsSignature, _foreignKeysSignature, _indicesSignature);
        final TableInfo _existingSignature = TableInfo.read(_db, "Signature");
        if (! _infoSignature.equals(_existingSignature)) {
          throw new IllegalStateException("Migration didn't properly handle Signature(com.selnodor.email.clientemail.emailbox.data.entity.Signature).\n"
                  + " Expected:\n" + _infoSignature + "\n"
                  + " Found:\n" + _existingSignature);
        }
      }
    }, "a647c1371fd71a7efb4b48dcec533835", "ee125654e9839d99dec56516757f562e");
    // The name comes from the builder, here email.db, and the callback carries the create, open
    // and validation steps above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper does not open the file yet; the first readable or writable database request does,
    // and that is when the delegate's steps run.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `Email`");
      _db.execSQL("DELETE FROM `Contact`");
      _db.execSQL("DELETE FROM `BlackContact`");
      _db.execSQL("DELETE FROM `EmailDelete`");
      _db.execSQL("DELETE FROM `EmailAction`");
      _db.execSQL("DELETE FROM `Signature`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after an exception. Without setTransactionSuccessful having been reached, the
      // deletes are rolled back.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves logged pages back into the main file before VACUUM
      // compacts it; the result cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this call was nested in an outer transaction,
      // endTransaction only ended the inner level, inTransaction is still true, and compaction is
      // skipped. DELETE also leaves the AUTOINCREMENT counters in place, so new ids continue above
      // the old ones.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observed queries are only notified for names listed here, and they must match the table
    // names exactly.
    return new InvalidationTracker(this, "Account","Email","Contact","BlackContact","EmailDelete","EmailAction","Signature");
  }

  @Override
  public AccountDao accountDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two threads that both saw null from building two DAOs. Each DAO is given this database to
    // run its queries on.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDaoImpl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public EmailDao emailDao() {
    // Same lazy, locked, one-time creation as accountDao; getEmailDao in the base class returns
    // this object.
    if (_emailDao != null) {
      return _emailDao;
    } else {
      synchronized(this) {
        if(_emailDao == null) {
          _emailDao = new EmailDaoImpl(this);
        }
        return _emailDao;
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    // Same one-time creation pattern for contacts.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public BlackContactDao blackContactDao() {
    // Same one-time creation pattern for the BlackContact table.
    if (_blackContactDao != null) {
      return _blackContactDao;
    } else {
      synchronized(this) {
        if(_blackContactDao == null) {
          _blackContactDao = new BlackContactDaoImpl(this);
        }
        return _blackContactDao;
      }
    }
  }

  @Override
  public EmailDeleteDao emailDeleteDao() {
    // Same pattern; getDeleteDao in the base class returns this object.
    if (_emailDeleteDao != null) {
      return _emailDeleteDao;
    } else {
      synchronized(this) {
        if(_emailDeleteDao == null) {
          _emailDeleteDao = new EmailDeleteDaoImpl(this);
        }
        return _emailDeleteDao;
      }
    }
  }

  @Override
  public EmailActionDao emailActionDao() {
    // Same pattern; getActionDao in the base class returns this object.
    if (_emailActionDao != null) {
      return _emailActionDao;
    } else {
      synchronized(this) {
        if(_emailActionDao == null) {
          _emailActionDao = new EmailActionDaoImpl(this);
        }
        return _emailActionDao;
      }
    }
  }

  @Override
  public SignatureDao signatureDao() {
    // Same one-time creation pattern for signatures.
    if (_signatureDao != null) {
      return _signatureDao;
    } else {
      synchronized(this) {
        if(_signatureDao == null) {
          _signatureDao = new SignatureDaoImpl(this);
        }
        return _signatureDao;
      }
    }
  }
}
