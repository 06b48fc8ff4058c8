/*
 * Stores and reads Email rows in an SQLite table named Email through Room, using emailId together
 * with folderName to pick the row in the update and delete adapters and in the single-row reads.
 * The constructor builds insert, update and delete adapters and shared statements once; every
 * write method wraps its adapter or statement in a database transaction, and each shared statement
 * is released in a finally block after the transaction ends. Read methods bind their arguments to
 * a pooled RoomSQLiteQuery, walk the cursor and copy each column into a new Email. Booleans are
 * stored as 0/1, and the contact and attachment lists are stored as JSON text through
 * ContactJsonConverter and AttachmentJsonConverter. The LiveData methods run their query on the
 * database's query executor and run it again whenever Room's invalidation tracker reports a write
 * to the Email table.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.AttachmentJsonConverter;
import app.data.ContactJsonConverter;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each public method turns one EmailDao call into SQL on the Email table. The adapters and shared
 * statements held in the fields are created once per instance in the constructor and reused by
 * every later call, so their SQL text and binding order are fixed for the life of the object.
 */
public final class EmailDaoImpl implements EmailDao {
  /**
   * Every statement below is bound to this database, and its transaction methods bracket each
   * write. Its invalidation tracker tells the LiveData queries when to run again, and its query
   * executor is the thread pool those queries run on.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertAll and insertEmail. Its SQL is INSERT OR REPLACE, so on a uniqueness conflict
   * SQLite deletes the existing row and inserts the new one. Every column then takes the value
   * from the new object, including fields that were never filled in.
   */
  private final EntityInsertionAdapter<Email> __insertionAdapterOfEmail;

  /**
   * Used by deleteAll. It matches on emailId and folderName together, so a copy of the same
   * emailId in another folder stays in the table.
   */
  private final EntityDeletionOrUpdateAdapter<Email> __deletionAdapterOfEmail;

  /**
   * Used by updateAll and updateEmail. It rewrites all 21 columns of the one row found by the
   * object's own emailId and folderName.
   */
  private final EntityDeletionOrUpdateAdapter<Email> __updateAdapterOfEmail;

  /**
   * Backs updateFields, which changes only body and snippet and leaves every other column of the
   * row as it is.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBodyAndSnippet;

  /**
   * Backs deleteAllInFolder. The statement deletes every row for one account and folder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAccountAndFolder;

  /**
   * Backs deleteByAccount. The statement deletes every row for one account, across all folders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAccount;

  /**
   * Backs clear. The statement has no parameters and removes every row whose type column is 2,
   * across all accounts and folders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSent;

  /**
   * Backs deleteEmailById. The statement deletes by emailId, across all folders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * No SQL runs here. Each anonymous object only supplies its SQL text and, for the adapters, the
   * way an Email is bound to it. The statements are used later by the DAO methods.
   */
  public EmailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter used by insertAll and insertEmail. Its column list and the bind method
    // below must stay in the same order.
    this.__insertionAdapterOfEmail = new EntityInsertionAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes which placeholder each field fills. emailId is position 1 and
        // syncWithServerState is position 21, and bind uses exactly these positions. A new column
        // needs both this list and the bind method changed together, or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `Email`(`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`snoozedTime`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`emailServerId`,`syncWithServerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        final int _tmp;
        // Booleans are stored as the integers 1 and 0. Every reader in this class turns them back
        // with getInt != 0, so any nonzero value stored by other code also reads as true.
        _tmp = value.isUnRead ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isContainAttachment ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        // dateLong is stored as a plain integer. The list queries sort on it with ORDER BY
        // dateLong DESC, so a larger value puts the email nearer the top.
        stmt.bindLong(5, value.dateLong);
        if (value.snippet == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.snippet);
        }
        if (value.subject == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.subject);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.accountEmail);
        }
        if (value.body == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.date);
        }
        if (value.fromAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fromAddress);
        }
        if (value.fromName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromName);
        }
        // snoozedTime and type are primitive fields, so they are always bound and never NULL. An
        // unset field is stored as 0.
        stmt.bindLong(13, value.snoozedTime);
        if (value.folderName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.folderName);
        }
        stmt.bindLong(15, value.type);
        final String _tmp_3;
        // The recipient lists are turned into JSON text by ContactJsonConverter. If the converter
        // returns null, the column is stored as NULL, and the reader passes that null back to
        // ContactJsonConverter.fromJson.
        _tmp_3 = ContactJsonConverter.toJson(value.toAddress);
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ContactJsonConverter.toJson(value.ccAddress);
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ContactJsonConverter.toJson(value.bccAddress);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        final String _tmp_6;
        // The attachment list goes through AttachmentJsonConverter in the same way: text in the
        // column, or NULL when the converter returns null.
        _tmp_6 = AttachmentJsonConverter.toJson(value.attachFiles);
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_6);
        }
        if (value.emailServerId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.emailServerId);
        }
        // syncWithServerState is stored as a plain integer. getEmailsInFolder and
        // getEmailsForAccount select only rows where it equals 1.
        stmt.bindLong(21, value.syncWithServerState);
      }
    };
    // Insert-or-ignore adapter; constructed but never kept or used.
    new EntityInsertionAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Email`(`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`snoozedTime`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`emailServerId`,`syncWithServerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        final int _tmp;
        _tmp = value.isUnRead ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isContainAttachment ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindLong(5, value.dateLong);
        if (value.snippet == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.snippet);
        }
        if (value.subject == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.subject);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.accountEmail);
        }
        if (value.body == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.date);
        }
        if (value.fromAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fromAddress);
        }
        if (value.fromName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromName);
        }
        stmt.bindLong(13, value.snoozedTime);
        if (value.folderName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.folderName);
        }
        stmt.bindLong(15, value.type);
        final String _tmp_3;
        _tmp_3 = ContactJsonConverter.toJson(value.toAddress);
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ContactJsonConverter.toJson(value.ccAddress);
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ContactJsonConverter.toJson(value.bccAddress);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = AttachmentJsonConverter.toJson(value.attachFiles);
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_6);
        }
        if (value.emailServerId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.emailServerId);
        }
        stmt.bindLong(21, value.syncWithServerState);
      }
    };
    // The delete adapter binds only the two key fields of each Email. Every other field of the
    // object is ignored when deleting.
    this.__deletionAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // Both parts of the key must match. If folderName on the object is null it is bound as
        // NULL, and folderName = NULL is never true in SQL, so no row is deleted and the count for
        // that email is 0.
        return "DELETE FROM `Email` WHERE `emailId` = ? AND `folderName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        if (value.folderName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderName);
        }
      }
    };
    // The update adapter binds all 21 column values and then the two key values again, 23
    // placeholders in total.
    this.__updateAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes emailId and folderName themselves, and the values come from the
        // same object as the WHERE clause, so the key columns are written back with the values
        // they already have. With UPDATE OR ABORT, a constraint violation stops the statement and
        // an exception reaches the caller.
        return "UPDATE OR ABORT `Email` SET `emailId` = ?,`isUnRead` = ?,`isFlagged` = ?,`isContainAttachment` = ?,`dateLong` = ?,`snippet` = ?,`subject` = ?,`accountEmail` = ?,`body` = ?,`date` = ?,`fromAddress` = ?,`fromName` = ?,`snoozedTime` = ?,`folderName` = ?,`type` = ?,`toAddress` = ?,`ccAddress` = ?,`bccAddress` = ?,`attachFiles` = ?,`emailServerId` = ?,`syncWithServerState` = ? WHERE `emailId` = ? AND `folderName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        // Positions 1 to 21 follow the SET list in the same order as the insert adapter's column
        // list.
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        final int _tmp;
        _tmp = value.isUnRead ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isContainAttachment ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindLong(5, value.dateLong);
        if (value.snippet == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.snippet);
        }
        if (value.subject == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.subject);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.accountEmail);
        }
        if (value.body == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.date);
        }
        if (value.fromAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fromAddress);
        }
        if (value.fromName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromName);
        }
        stmt.bindLong(13, value.snoozedTime);
        if (value.folderName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.folderName);
        }
        stmt.bindLong(15, value.type);
        final String _tmp_3;
        _tmp_3 = ContactJsonConverter.toJson(value.toAddress);
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ContactJsonConverter.toJson(value.ccAddress);
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ContactJsonConverter.toJson(value.bccAddress);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = AttachmentJsonConverter.toJson(value.attachFiles);
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_6);
        }
        if (value.emailServerId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.emailServerId);
        }
        stmt.bindLong(21, value.syncWithServerState);
        // Positions 22 and 23 fill the WHERE clause from the object's current emailId and
        // folderName. If a caller changes folderName on the object before updating, the WHERE
        // clause looks in the new folder and does not touch the old row. The email cannot be moved
        // to another folder this way.
        if (value.emailId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.emailId);
        }
        if (value.folderName == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.folderName);
        }
      }
    };
    // Backs updateFields. The four placeholders are, in SQL order, body, snippet, emailId and
    // folderName.
    this.__preparedStmtOfUpdateBodyAndSnippet = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only these two columns change. The row is found by exact equality on both key columns,
        // not by LIKE.
        final String _query = "UPDATE Email SET body = ? , snippet = ? WHERE emailId = ? AND folderName = ?";
        return _query;
      }
    };
    // Shared statement for deleteAllInFolder. Parameter 1 is the account and parameter 2 is the
    // folder.
    this.__preparedStmtOfDeleteByAccountAndFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses plain equality, so % and _ in the arguments are matched literally here, unlike the
        // LIKE filters in the read queries.
        final String _query = "DELETE FROM Email WHERE accountEmail = ? AND folderName = ?";
        return _query;
      }
    };
    // Shared statement for deleteByAccount, with one parameter.
    this.__preparedStmtOfDeleteByAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Email WHERE accountEmail = ?";
        return _query;
      }
    };
    // Shared statement for clear.
    this.__preparedStmtOfDeleteSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The type value is fixed in the SQL text, so the statement needs no binding before it
        // runs.
        final String _query = "DELETE FROM Email WHERE type = 2";
        return _query;
      }
    };
    // Shared statement for deleteEmailById.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only emailId is tested, so a row with that id is removed from every folder it appears
        // in.
        final String _query = "DELETE FROM Email WHERE emailId = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<Email> emails) {
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE adapter once for each element. For a replaced row, the id
      // returned is the id of the newly inserted row, because REPLACE deletes the old row first.
      List<Long> _result = __insertionAdapterOfEmail.insertAndReturnIdsList(emails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the inserts succeeded. Without the success mark it rolls the work
      // back; with it the work is committed.
      __db.endTransaction();
    }
  }

  @Override
  public Email getEmail(final String emailId, final String folderName) {
    final String _sql = "SELECT * FROM Email  WHERE emailId = ? AND folderName =?";
    // Takes a query object from Room's pool, sized for two arguments. It is handed back in the
    // finally block at the end of this method, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (emailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emailId);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // The query runs on the calling thread and the cursor is read right away. Nothing is observed
    // or refreshed later.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before any row is read. getColumnIndexOrThrow
      // throws if a name is missing. SELECT * returns every column, so all 21 names are present
      // while the table keeps its columns.
      final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
      final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
      final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
      final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
      final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
      final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
      final int _cursorIndexOfCcAddress = _cursor.getColumnIndexOrThrow("ccAddress");
      final int _cursorIndexOfBccAddress = _cursor.getColumnIndexOrThrow("bccAddress");
      final int _cursorIndexOfAttachFiles = _cursor.getColumnIndexOrThrow("attachFiles");
      final int _cursorIndexOfEmailServerId = _cursor.getColumnIndexOrThrow("emailServerId");
      final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
      final Email _result;
      // Only the first row is read. The query has no ORDER BY, so if several rows share this
      // emailId and folderName, SQLite decides which one is returned.
      if (_cursor.moveToFirst()) {
        final String _tmpEmailId;
        _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        // The Email is built from its id, and every other field is then assigned straight from its
        // column.
        _result = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        // Stored 0/1 becomes a boolean. A stored 0 reads as false, and 1 or any other nonzero
        // value reads as true.
        _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
        _result.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
        _result.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
        _result.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _result.dateLong = _tmpDateLong;
        // getString returns null for a NULL column, so optional text fields such as snippet or
        // body can come back as null.
        _result.snippet = _cursor.getString(_cursorIndexOfSnippet);
        _result.subject = _cursor.getString(_cursorIndexOfSubject);
        _result.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        _result.date = _cursor.getString(_cursorIndexOfDate);
        _result.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        _result.fromName = _cursor.getString(_cursorIndexOfFromName);
        final long _tmpSnoozedTime;
        _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
        _result.snoozedTime = _tmpSnoozedTime;
        _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.type = _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfToAddress);
        // The JSON text of the recipient list is turned back into a list. A NULL column passes
        // null to the converter, which decides what the field then holds.
        _result.toAddress = ContactJsonConverter.fromJson(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCcAddress);
        _result.ccAddress = ContactJsonConverter.fromJson(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBccAddress);
        _result.bccAddress = ContactJsonConverter.fromJson(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachFiles);
        // Attachments are read back from their JSON column through AttachmentJsonConverter.
        _result.attachFiles = AttachmentJsonConverter.fromJson(_tmp_3);
        _result.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _result.syncWithServerState = _tmpSyncWithServerState;
      } else {
        // No matching row gives null, not an empty Email.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if reading
      // a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteByAccount(final String accountEmail) {
    // The shared statement is taken before the transaction starts and given back in the finally
    // block after endTransaction, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAccount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (accountEmail == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, accountEmail);
      }
      // executeUpdateDelete returns the number of rows changed by this one statement. That count
      // becomes the method's result.
      final int _result = _stmt.executeUpdateDelete();
      // Marks the transaction for commit. If executeUpdateDelete throws, this line is skipped and
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAccount.release(_stmt);
    }
  }

  @Override
  public int deleteAll(final List<Email> emails) {
    // Starts at 0 and has exactly one count added to it. An empty list therefore returns 0 and
    // deletes nothing.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfEmail.handleMultiple(emails);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateFields(final String emailId, final String folderName, final String body,
      final String snippet) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBodyAndSnippet.acquire();
    __db.beginTransaction();
    try {
      // Position 1 is body, even though body is the third Java parameter.
      int _argIndex = 1;
      if (body == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, body);
      }
      _argIndex = 2;
      if (snippet == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, snippet);
      }
      // The key values go last, at positions 3 and 4, to match the WHERE clause.
      _argIndex = 3;
      if (emailId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, emailId);
      }
      _argIndex = 4;
      if (folderName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, folderName);
      }
      // The changed-row count is returned after the transaction is marked for commit and ended in
      // the finally block.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBodyAndSnippet.release(_stmt);
    }
  }

  @Override
  public List<String> getIds(final String accountEmail, final String folderName) {
    final String _sql = "SELECT emailId FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized to the cursor's row count up front. With no matches it is empty, not
      // null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The projection has one column, so index 0 is read directly without a name lookup.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Email>> getEmails(final String accountEmail, final String folderName) {
    // The selected columns must match the getColumnIndexOrThrow names read in compute. Removing a
    // column here without removing its lookup makes compute throw.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The arguments are bound once, here, to a query that every later compute reuses. A given
    // LiveData therefore always runs with the account and folder it was created with.
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // ComputableLiveData runs compute on the query executor when its LiveData becomes active and
    // again after each invalidate, then posts the new list to observers.
    return new ComputableLiveData<List<Email>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Email> compute() {
        // The observer is created on the first compute only. Its field holds it strongly, while
        // addWeakObserver gives the tracker only a weak reference, so it stays registered as long
        // as this object is reachable.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Email") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to the Email table, even one that touches no row in this list, marks the
              // result stale. The full query then runs again, not an incremental patch.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same pooled statement runs on every refresh. It is not released after each compute,
        // only in finalize below.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
          final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
          final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
          final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
          final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
          final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
          final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
          final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
          final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
          // A fresh list is built on every compute, so each value sent to observers is a new list
          // instance.
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfToAddress);
            // Only the to-recipient list is read in this projection. cc, bcc and attachments are
            // not selected.
            _item.toAddress = ContactJsonConverter.fromJson(_tmp);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            final long _tmpSnoozedTime;
            _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
            _item.snoozedTime = _tmpSnoozedTime;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays alive for the next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Email> getEmailsInFolder(final String accountEmail, final String folderName) {
    // NULL and '' both count as having no server id. For example, a row with emailServerId '' and
    // state 1 is returned here, while a row with emailServerId 'x' and state 1 is returned by
    // getEmailsForAccount instead.
    final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND ( emailServerId IS NULL OR emailServerId = '' ) AND syncWithServerState = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
      final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
      final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
      final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
      final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
      final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
      final int _cursorIndexOfCcAddress = _cursor.getColumnIndexOrThrow("ccAddress");
      final int _cursorIndexOfBccAddress = _cursor.getColumnIndexOrThrow("bccAddress");
      final int _cursorIndexOfAttachFiles = _cursor.getColumnIndexOrThrow("attachFiles");
      final int _cursorIndexOfEmailServerId = _cursor.getColumnIndexOrThrow("emailServerId");
      final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
      // An empty result gives an empty list, never null.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is visited exactly once in the ORDER
      // BY order.
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        final long _tmpSnoozedTime;
        _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
        _item.snoozedTime = _tmpSnoozedTime;
        _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfToAddress);
        _item.toAddress = ContactJsonConverter.fromJson(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCcAddress);
        _item.ccAddress = ContactJsonConverter.fromJson(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBccAddress);
        _item.bccAddress = ContactJsonConverter.fromJson(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachFiles);
        _item.attachFiles = AttachmentJsonConverter.fromJson(_tmp_3);
        _item.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteAllInFolder(final String folderName, final String accountEmail) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAccountAndFolder.acquire();
    __db.beginTransaction();
    try {
      // The account goes in position 1 to match accountEmail = ? in the SQL, even though it is the
      // second parameter.
      int _argIndex = 1;
      if (accountEmail == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, accountEmail);
      }
      _argIndex = 2;
      if (folderName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, folderName);
      }
      // Returns the rows removed. An account or folder with no rows gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAccountAndFolder.release(_stmt);
    }
  }

  @Override
  public int deleteEmailById(final String emailId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (emailId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, emailId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSent.release(_stmt);
    }
  }

  @Override
  public List<Email> getEmailsForAccount(final String accountEmail, final String folderName) {
    // IS NOT NULL is tested on its own because emailServerId != '' on a NULL value gives NULL, not
    // true. Together the two tests keep only ids that are present and not empty.
    final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND emailServerId IS NOT NULL AND emailServerId != '' AND syncWithServerState = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
      final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
      final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
      final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
      final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
      final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
      final int _cursorIndexOfCcAddress = _cursor.getColumnIndexOrThrow("ccAddress");
      final int _cursorIndexOfBccAddress = _cursor.getColumnIndexOrThrow("bccAddress");
      final int _cursorIndexOfAttachFiles = _cursor.getColumnIndexOrThrow("attachFiles");
      final int _cursorIndexOfEmailServerId = _cursor.getColumnIndexOrThrow("emailServerId");
      final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
      // Each row becomes a new Email with all 21 fields read, including body and the JSON-backed
      // lists.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        final long _tmpSnoozedTime;
        _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
        _item.snoozedTime = _tmpSnoozedTime;
        _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfToAddress);
        _item.toAddress = ContactJsonConverter.fromJson(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCcAddress);
        _item.ccAddress = ContactJsonConverter.fromJson(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBccAddress);
        _item.bccAddress = ContactJsonConverter.fromJson(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachFiles);
        _item.attachFiles = AttachmentJsonConverter.fromJson(_tmp_3);
        _item.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One-shot form of getEmails: the same filter, order and 16-column projection. body, ccAddress,
   * bccAddress, attachFiles and emailServerId are left unset.
   */
  @Override
  public List<Email> getRecentEmails(final String accountEmail, final String folderName) {
    // Keep this projection in step with getEmails if the two must return the same shape.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC";
    // Run once on the calling thread. Unlike getEmails, no observer is registered, so later writes
    // do not update the returned list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // The pooled query is released in the finally block right after the rows are read, because
    // nothing reuses it.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
      final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
      final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
      final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
      final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
      final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
      final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfToAddress);
        _item.toAddress = ContactJsonConverter.fromJson(_tmp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        final long _tmpSnoozedTime;
        _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
        _item.snoozedTime = _tmpSnoozedTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Email> getEmailsByIds(final List<String> emailIds, final String folderName) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Email WHERE emailId IN (");
    final int _inputSize = emailIds.size();
    // appendPlaceholders writes the comma-separated question marks for _inputSize values. Its
    // count must equal the number of ids bound in the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND folderName LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY dateLong DESC");
    final String _sql = _stringBuilder.toString();
    // One placeholder per id plus one for the folder. The pooled query is acquired with this exact
    // count.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order from position 1. A null entry binds NULL, which never matches an
    // IN item. A duplicate id takes two placeholders, but each matching row is still returned
    // once.
    for (String _item : emailIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The folder always takes the last position, right after the ids. It is compared with LIKE, so
    // wildcards in folderName are honored.
    _argIndex = 1 + _inputSize;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
      final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
      final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
      final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
      final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
      final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
      final int _cursorIndexOfCcAddress = _cursor.getColumnIndexOrThrow("ccAddress");
      final int _cursorIndexOfBccAddress = _cursor.getColumnIndexOrThrow("bccAddress");
      final int _cursorIndexOfAttachFiles = _cursor.getColumnIndexOrThrow("attachFiles");
      final int _cursorIndexOfEmailServerId = _cursor.getColumnIndexOrThrow("emailServerId");
      final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
      // Rows come back sorted by dateLong, newest first, not in the order the ids were given.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable of the binding loop above.
        final Email _item_1;
        final String _tmpEmailId;
        _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        _item_1 = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
        _item_1.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
        _item_1.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
        _item_1.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item_1.dateLong = _tmpDateLong;
        _item_1.snippet = _cursor.getString(_cursorIndexOfSnippet);
        _item_1.subject = _cursor.getString(_cursorIndexOfSubject);
        _item_1.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        _item_1.body = _cursor.getString(_cursorIndexOfBody);
        _item_1.date = _cursor.getString(_cursorIndexOfDate);
        _item_1.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        _item_1.fromName = _cursor.getString(_cursorIndexOfFromName);
        final long _tmpSnoozedTime;
        _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
        _item_1.snoozedTime = _tmpSnoozedTime;
        _item_1.folderName = _cursor.getString(_cursorIndexOfFolderName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.type = _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfToAddress);
        _item_1.toAddress = ContactJsonConverter.fromJson(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCcAddress);
        _item_1.ccAddress = ContactJsonConverter.fromJson(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBccAddress);
        _item_1.bccAddress = ContactJsonConverter.fromJson(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachFiles);
        _item_1.attachFiles = AttachmentJsonConverter.fromJson(_tmp_3);
        _item_1.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item_1.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertEmail(final Email email) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEmail.insertAndReturnId(email);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Live list of emails with isContainAttachment = 1 for the account and folder patterns, newest
   * first. It uses the same 16-column projection as getEmails, so body, cc, bcc, attachFiles and
   * emailServerId stay unset.
   */
  @Override
  public LiveData<List<Email>> getEmailsWithAttachments(final String accountEmail, final String folderName) {
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isContainAttachment = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // The query is bound once above and reused on every refresh until this object is garbage
    // collected.
    return new ComputableLiveData<List<Email>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Email> compute() {
        // The observer is registered on the first run only. After that, any write to the Email
        // table triggers invalidate and a full new run.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Email") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
          final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
          final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
          final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
          final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
          final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
          final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
          final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
          final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
          // A new list is built for each run. An empty result sends an empty list to observers.
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfToAddress);
            _item.toAddress = ContactJsonConverter.fromJson(_tmp);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            final long _tmpSnoozedTime;
            _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
            _item.snoozedTime = _tmpSnoozedTime;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this LiveData's computer is collected, because
        // every refresh uses it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Email>> observeQuery(final SupportSQLiteQuery query) {
    return new ComputableLiveData<List<Email>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Email> compute() {
        // The observer is registered on the first run; every write to Email after that runs the
        // caller's query again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Email") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The caller's query object is executed as is on every refresh. It is never released here,
        // so the caller keeps ownership of it.
        final Cursor _cursor = __db.query(query);
        try {
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Column positions are looked up again for every row inside cursorToEmail, unlike the
            // fixed queries, which look them up once per cursor.
            _result.add(cursorToEmail(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  @Override
  public int updateAll(final List<Email> emails) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the UPDATE once per element and adds up the changed-row
      // counts.
      _total +=__updateAdapterOfEmail.handleMultiple(emails);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Email>> getFlaggedEmails(final String accountEmail,
      final String folderName) {
    // The same 16 columns as getEmails, so body, cc, bcc, attachments and server id stay unset on
    // the results.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isFlagged = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    return new ComputableLiveData<List<Email>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Email> compute() {
        // Registered once on the first run. Marking any email as flagged or unflagged is a write
        // to Email, so this list refreshes.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Email") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
          final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
          final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
          final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
          final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
          final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
          final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
          final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
          final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
          // Rebuilt on every refresh from the current table state.
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfToAddress);
            _item.toAddress = ContactJsonConverter.fromJson(_tmp);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            final long _tmpSnoozedTime;
            _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
            _item.snoozedTime = _tmpSnoozedTime;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when the computer object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Email>> getUnreadEmails(final String accountEmail,
      final String folderName) {
    // The WHERE clause differs from getFlaggedEmails only in the isUnRead test. The projection and
    // ORDER BY are the same.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isUnRead = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    return new ComputableLiveData<List<Email>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Email> compute() {
        // Registered on the first run. Any write to Email, such as marking a row read, triggers a
        // full new run.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Email") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
          final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
          final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
          final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
          final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
          final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
          final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
          final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
          final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
          // An empty list is sent when no unread rows match.
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfToAddress);
            _item.toAddress = ContactJsonConverter.fromJson(_tmp);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            final long _tmpSnoozedTime;
            _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
            _item.snoozedTime = _tmpSnoozedTime;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query lives until the computer is collected, then goes back to the pool.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Email> getEmailsSorted(final String accountEmail, final String folderName) {
    final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // Runs once on the calling thread. The result is not observed or refreshed.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
      final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
      final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
      final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
      final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
      final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
      final int _cursorIndexOfCcAddress = _cursor.getColumnIndexOrThrow("ccAddress");
      final int _cursorIndexOfBccAddress = _cursor.getColumnIndexOrThrow("bccAddress");
      final int _cursorIndexOfAttachFiles = _cursor.getColumnIndexOrThrow("attachFiles");
      final int _cursorIndexOfEmailServerId = _cursor.getColumnIndexOrThrow("emailServerId");
      final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
      // An empty result gives an empty list, never null.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        final long _tmpSnoozedTime;
        _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
        _item.snoozedTime = _tmpSnoozedTime;
        _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfToAddress);
        _item.toAddress = ContactJsonConverter.fromJson(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCcAddress);
        _item.ccAddress = ContactJsonConverter.fromJson(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBccAddress);
        _item.bccAddress = ContactJsonConverter.fromJson(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachFiles);
        _item.attachFiles = AttachmentJsonConverter.fromJson(_tmp_3);
        _item.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateEmail(final Email email) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the 23 placeholders from the object and runs the UPDATE once.
      _total +=__updateAdapterOfEmail.handle(email);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Email> observeEmail(final String emailId, final String folderName) {
    final String _sql = "SELECT * FROM Email  WHERE emailId = ? AND folderName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (emailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emailId);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // The query is bound once above and reused for every refresh of this email.
    return new ComputableLiveData<Email>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Email compute() {
        // Registered once. Any write to Email, not only to this row, runs the single-row query
        // again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Email") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
          final int _cursorIndexOfIsUnRead = _cursor.getColumnIndexOrThrow("isUnRead");
          final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
          final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndexOrThrow("isContainAttachment");
          final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
          final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfFromAddress = _cursor.getColumnIndexOrThrow("fromAddress");
          final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
          final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndexOrThrow("snoozedTime");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfToAddress = _cursor.getColumnIndexOrThrow("toAddress");
          final int _cursorIndexOfCcAddress = _cursor.getColumnIndexOrThrow("ccAddress");
          final int _cursorIndexOfBccAddress = _cursor.getColumnIndexOrThrow("bccAddress");
          final int _cursorIndexOfAttachFiles = _cursor.getColumnIndexOrThrow("attachFiles");
          final int _cursorIndexOfEmailServerId = _cursor.getColumnIndexOrThrow("emailServerId");
          final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndexOrThrow("syncWithServerState");
          final Email _result;
          // Only the first matching row is read. With no row, the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpEmailId;
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            _result = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
            _result.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
            _result.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
            _result.isContainAttachment = _tmpIsContainAttachment;
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _result.dateLong = _tmpDateLong;
            _result.snippet = _cursor.getString(_cursorIndexOfSnippet);
            _result.subject = _cursor.getString(_cursorIndexOfSubject);
            _result.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            _result.body = _cursor.getString(_cursorIndexOfBody);
            _result.date = _cursor.getString(_cursorIndexOfDate);
            _result.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            _result.fromName = _cursor.getString(_cursorIndexOfFromName);
            final long _tmpSnoozedTime;
            _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
            _result.snoozedTime = _tmpSnoozedTime;
            _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.type = _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfToAddress);
            _result.toAddress = ContactJsonConverter.fromJson(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCcAddress);
            _result.ccAddress = ContactJsonConverter.fromJson(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfBccAddress);
            _result.bccAddress = ContactJsonConverter.fromJson(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAttachFiles);
            _result.attachFiles = AttachmentJsonConverter.fromJson(_tmp_3);
            _result.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _result.syncWithServerState = _tmpSyncWithServerState;
          } else {
            // A missing row gives null, which is passed on to observers as a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back once this computer object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  // Reads an Email from any cursor; columns the cursor lacks are left unset.
  private Email cursorToEmail(Cursor _cursor) {
    // getColumnIndex returns -1 for a name the cursor lacks instead of throwing. Each field below
    // is read only when its index is not -1, so any projection can be mapped.
    final int _cursorIndexOfEmailId = _cursor.getColumnIndex("emailId");
    final int _cursorIndexOfIsUnRead = _cursor.getColumnIndex("isUnRead");
    final int _cursorIndexOfIsFlagged = _cursor.getColumnIndex("isFlagged");
    final int _cursorIndexOfIsContainAttachment = _cursor.getColumnIndex("isContainAttachment");
    final int _cursorIndexOfDateLong = _cursor.getColumnIndex("dateLong");
    final int _cursorIndexOfSnippet = _cursor.getColumnIndex("snippet");
    final int _cursorIndexOfSubject = _cursor.getColumnIndex("subject");
    final int _cursorIndexOfAccountEmail = _cursor.getColumnIndex("accountEmail");
    final int _cursorIndexOfBody = _cursor.getColumnIndex("body");
    final int _cursorIndexOfDate = _cursor.getColumnIndex("date");
    final int _cursorIndexOfFromAddress = _cursor.getColumnIndex("fromAddress");
    final int _cursorIndexOfFromName = _cursor.getColumnIndex("fromName");
    final int _cursorIndexOfSnoozedTime = _cursor.getColumnIndex("snoozedTime");
    final int _cursorIndexOfFolderName = _cursor.getColumnIndex("folderName");
    final int _cursorIndexOfType = _cursor.getColumnIndex("type");
    final int _cursorIndexOfToAddress = _cursor.getColumnIndex("toAddress");
    final int _cursorIndexOfCcAddress = _cursor.getColumnIndex("ccAddress");
    final int _cursorIndexOfBccAddress = _cursor.getColumnIndex("bccAddress");
    final int _cursorIndexOfAttachFiles = _cursor.getColumnIndex("attachFiles");
    final int _cursorIndexOfEmailServerId = _cursor.getColumnIndex("emailServerId");
    final int _cursorIndexOfSyncWithServerState = _cursor.getColumnIndex("syncWithServerState");

    final Email _result;

    final String _tmpEmailId;
    // emailId is passed to the constructor even when it is missing, in which case null is passed.
    _tmpEmailId = _cursorIndexOfEmailId == -1 ? null : _cursor.getString(_cursorIndexOfEmailId);
    _result = new Email(_tmpEmailId);

    // A missing boolean column leaves the field at whatever the Email constructor set. It is not
    // forced to false.
    if (_cursorIndexOfIsUnRead != -1) {
      final boolean _tmpIsUnRead;
      _tmpIsUnRead = _cursor.getInt(_cursorIndexOfIsUnRead) != 0;
      _result.isUnRead = _tmpIsUnRead;
    }
    if (_cursorIndexOfIsFlagged != -1) {
      final boolean _tmpIsFlagged;
      _tmpIsFlagged = _cursor.getInt(_cursorIndexOfIsFlagged) != 0;
      _result.isFlagged = _tmpIsFlagged;
    }
    if (_cursorIndexOfIsContainAttachment != -1) {
      final boolean _tmpIsContainAttachment;
      _tmpIsContainAttachment = _cursor.getInt(_cursorIndexOfIsContainAttachment) != 0;
      _result.isContainAttachment = _tmpIsContainAttachment;
    }
    if (_cursorIndexOfDateLong != -1) {
      final long _tmpDateLong;
      _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
      _result.dateLong = _tmpDateLong;
    }
    // Each text column is copied only when present. A present NULL column still sets the field to
    // null.
    if (_cursorIndexOfSnippet != -1) { _result.snippet = _cursor.getString(_cursorIndexOfSnippet); }
    if (_cursorIndexOfSubject != -1) { _result.subject = _cursor.getString(_cursorIndexOfSubject); }
    if (_cursorIndexOfAccountEmail != -1) { _result.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail); }
    if (_cursorIndexOfBody != -1) { _result.body = _cursor.getString(_cursorIndexOfBody); }
    if (_cursorIndexOfDate != -1) { _result.date = _cursor.getString(_cursorIndexOfDate); }
    if (_cursorIndexOfFromAddress != -1) { _result.fromAddress = _cursor.getString(_cursorIndexOfFromAddress); }
    if (_cursorIndexOfFromName != -1) { _result.fromName = _cursor.getString(_cursorIndexOfFromName); }
    if (_cursorIndexOfSnoozedTime != -1){
      final long _tmpSnoozedTime;
      _tmpSnoozedTime = _cursor.getLong(_cursorIndexOfSnoozedTime);
      _result.snoozedTime = _tmpSnoozedTime;
    }
    if (_cursorIndexOfFolderName != -1){_result.folderName = _cursor.getString(_cursorIndexOfFolderName);}
    if (_cursorIndexOfType != -1) {
      final int _tmpType;
      _tmpType = _cursor.getInt(_cursorIndexOfType);
      _result.type = _tmpType;
    }
    // The JSON lists are converted only when their column is present. A column that is present but
    // NULL passes null to the converter.
    if (_cursorIndexOfToAddress != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfToAddress);
      _result.toAddress = ContactJsonConverter.fromJson(_tmp);
    }
    if (_cursorIndexOfCcAddress != -1) {
      final String _tmp_2;
      _tmp_2 = _cursor.getString(_cursorIndexOfCcAddress);
      _result.ccAddress = ContactJsonConverter.fromJson(_tmp_2);
    }
    if (_cursorIndexOfBccAddress != -1) {
      final String _tmp_3;
      _tmp_3 = _cursor.getString(_cursorIndexOfBccAddress);
      _result.bccAddress = ContactJsonConverter.fromJson(_tmp_3);
    }
    if (_cursorIndexOfAttachFiles != -1) {
      final String _tmp_4;
      _tmp_4 = _cursor.getString(_cursorIndexOfAttachFiles);
      _result.attachFiles = AttachmentJsonConverter.fromJson(_tmp_4);
    }
    if (_cursorIndexOfEmailServerId != -1) { _result.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId); }
    // syncWithServerState is read last. The order of these checks does not matter, because each
    // one touches only its own field.
    if (_cursorIndexOfSyncWithServerState != -1) {
      final int _tmpSyncWithServerState;
      _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
      _result.syncWithServerState = _tmpSyncWithServerState;
    }
    // Returns a new Email for the cursor's current row. The cursor is not moved or closed here;
    // the caller owns it.
    return _result;
  }
}
