/*
 * Reads, batch-inserts and batch-deletes BlackContact rows in an SQLite table managed by Room, all
 * on the caller's thread with no executor or LiveData. The constructor builds an INSERT OR REPLACE
 * adapter over four columns and a DELETE adapter keyed by primaryKey. insertAll and deleteAll each
 * wrap one adapter call in a transaction, so a batch commits or rolls back as a whole.
 * findByAccountEmail runs a query with one argument, maps every row into a new BlackContact, and
 * releases both the cursor and the statement before returning.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlackContactDaoImpl implements BlackContactDao {
  private final RoomDatabase database;

  // Uses INSERT OR REPLACE, so a row that conflicts with an existing one on a unique or primary
  // key replaces it instead of aborting the batch.
  private final EntityInsertionAdapter<BlackContact> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BlackContact> deletionAdapter;

  public BlackContactDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Built but never stored; inserts go through the REPLACE adapter below.
    new EntityInsertionAdapter<BlackContact>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `BlackContact`(`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BlackContact value) {
        if (value.primaryKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accountEmail);
        }
        stmt.bindLong(4, value.dateLong);
      }
    };
    this.insertionAdapter = new EntityInsertionAdapter<BlackContact>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BlackContact`(`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BlackContact value) {
        // primaryKey is a String bound at index 1; a null key is stored as NULL.
        if (value.primaryKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accountEmail);
        }
        // dateLong is bound with bindLong on every insert, so this path never writes NULL into it.
        stmt.bindLong(4, value.dateLong);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlackContact>(database) {
      @Override
      public String createQuery() {
        // An item with a null primaryKey binds NULL and matches nothing, because `primaryKey` =
        // NULL is never true in SQL.
        return "DELETE FROM `BlackContact` WHERE `primaryKey` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BlackContact value) {
        if (value.primaryKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.primaryKey);
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<BlackContact> list) {
    database.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any insert throws, setTransactionSuccessful() is skipped and
      // the exception propagates.
      List<Long> insertionResult = insertionAdapter.insertAndReturnIdsList(list);
      database.setTransactionSuccessful();
      return insertionResult;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<BlackContact> findByAccountEmail(final String accountEmail) {
    // The query uses LIKE rather than =. In SQLite, LIKE compares ASCII letters
    // case-insensitively, and any % or _ in accountEmail acts as a wildcard; for example, the
    // argument "%" matches every row.
    final String _sql = "SELECT * FROM BlackContact WHERE accountEmail LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null accountEmail binds NULL, and LIKE NULL matches no row, so the call returns an empty
    // list.
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfPrimaryKey = _cursor.getColumnIndexOrThrow("primaryKey");
      final int _cursorIndexOfBlackEmail = _cursor.getColumnIndexOrThrow("blackEmail");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      // Pre-sized from the row count; no matching rows gives an empty list, never null.
      final List<BlackContact> _result = new ArrayList<BlackContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlackContact _item;
        final String _tmpBlackEmail;
        _tmpBlackEmail = _cursor.getString(_cursorIndexOfBlackEmail);
        final String _tmpAccountEmail;
        _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        // The constructor receives only the three data columns. primaryKey is assigned afterwards
        // from the stored value, so the key read from the row overrides anything the constructor
        // sets.
        _item = new BlackContact(_tmpBlackEmail,_tmpAccountEmail,_tmpDateLong);
        _item.primaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);

        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteAll(List<BlackContact> blackContacts) {
    database.beginTransaction();
    try {
      int count = 0;
      // handleMultiple runs the DELETE once per item and sums the affected rows, so items whose
      // key is absent or null add 0. For example, deleting three contacts of which one is already
      // gone returns 2.
      count += deletionAdapter.handleMultiple(blackContacts);
      database.setTransactionSuccessful();
      return count;
    } finally {
      database.endTransaction();
    }
  }

}
