/*
 * Stores and reads Account rows in an SQLite table managed by Room, using statements bound by
 * hand. The constructor builds the statement adapters once. insert and delete each wrap one
 * adapter call in a transaction. observeAccounts returns a LiveData that re-queries the whole
 * table on the database's query executor whenever the invalidation tracker reports a change to
 * Account. The INSERT column list, the bind indices and the cursor reads must agree on the same 15
 * columns, and listAnotherFolder is converted to and from JSON by EmailFolderJsonConverter on the
 * way in and out.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.data.EmailFolderJsonConverter;

import com.selnodor.email.clientemail.emailbox.data.entity.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every statement this class runs goes through the one RoomDatabase passed to the constructor, so
 * all its transactions and invalidation notices belong to that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDaoImpl implements AccountDao {
  // Supplies the transaction calls for insert and delete, plus the query executor and invalidation
  // tracker used by observeAccounts.
  private final RoomDatabase database;

  // Uses INSERT OR REPLACE: when a new row conflicts with an existing one on a unique or primary
  // key, SQLite deletes the old row and inserts the new one instead of failing.
  private final EntityInsertionAdapter<Account> insertionAdapter;

  // Binds only accountEmail, so a delete matches rows by that column alone, and every other field
  // of the passed Account is ignored.
  private final EntityDeletionOrUpdateAdapter<Account> deletionAdapter;

  public AccountDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Account>(database) {
      @Override
      public String createQuery() {
        // The 15 placeholders are filled by bind() at indices 1 to 15 in exactly this column
        // order. Adding or moving a column means changing this list, the placeholder count and
        // every bind index together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `Account`(`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Account value) {
        // Each nullable String is checked first, so a missing value is stored as SQL NULL rather
        // than being passed to bindString.
        if (value.getAccountEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccountEmail());
        }
        // accountType and signedInTime are bound with bindLong on every insert, so this path never
        // writes NULL into these two columns.
        stmt.bindLong(2, value.getAccountType());
        stmt.bindLong(3, value.signedInTime);
        if (value.getFullName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFullName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailUrl());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        if (value.getFolderNameInbox() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFolderNameInbox());
        }
        if (value.getFolderNameSent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFolderNameSent());
        }
        if (value.getFolderNameDraft() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFolderNameDraft());
        }
        if (value.getFolderNameSpam() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFolderNameSpam());
        }
        if (value.getFolderNameTrash() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFolderNameTrash());
        }
        // The list of extra folders is flattened into one JSON string. If the converter returns
        // null, the column gets NULL, and observeAccounts later hands that null back to fromJson.
        final String _tmp = EmailFolderJsonConverter.toJson(value.listAnotherFolder);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
      }
    };
    // Built but never stored; inserts go through the REPLACE adapter above.
    new EntityInsertionAdapter<Account>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Account`(`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Account value) {
        if (value.getAccountEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccountEmail());
        }
        stmt.bindLong(2, value.getAccountType());
        stmt.bindLong(3, value.signedInTime);
        if (value.getFullName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFullName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailUrl());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        if (value.getFolderNameInbox() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFolderNameInbox());
        }
        if (value.getFolderNameSent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFolderNameSent());
        }
        if (value.getFolderNameDraft() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFolderNameDraft());
        }
        if (value.getFolderNameSpam() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFolderNameSpam());
        }
        if (value.getFolderNameTrash() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFolderNameTrash());
        }
        final String _tmp = EmailFolderJsonConverter.toJson(value.listAnotherFolder);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
      }
    };
    // Index 1 is the only parameter. For an Account whose accountEmail is null, NULL is bound, and
    // because `accountEmail` = NULL is never true in SQL, that delete removes no rows.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Account>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Account` WHERE `accountEmail` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Account value) {
        if (value.getAccountEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccountEmail());
        }
      }
    };
    // Built but never stored.
    new EntityDeletionOrUpdateAdapter<Account>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Account` SET `accountEmail` = ?,`accountType` = ?,`signedInTime` = ?,`fullName` = ?,`firstName` = ?,`lastName` = ?,`thumbnailUrl` = ?,`password` = ?,`signature` = ?,`folderNameInbox` = ?,`folderNameSent` = ?,`folderNameDraft` = ?,`folderNameSpam` = ?,`folderNameTrash` = ?,`listAnotherFolder` = ? WHERE `accountEmail` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Account value) {
        if (value.getAccountEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccountEmail());
        }
        stmt.bindLong(2, value.getAccountType());
        stmt.bindLong(3, value.signedInTime);
        if (value.getFullName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFullName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastName());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailUrl());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        if (value.getFolderNameInbox() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFolderNameInbox());
        }
        if (value.getFolderNameSent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFolderNameSent());
        }
        if (value.getFolderNameDraft() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFolderNameDraft());
        }
        if (value.getFolderNameSpam() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFolderNameSpam());
        }
        if (value.getFolderNameTrash() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFolderNameTrash());
        }
        final String _tmp = EmailFolderJsonConverter.toJson(value.listAnotherFolder);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getAccountEmail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAccountEmail());
        }
      }
    };
  }

  // The SELECT takes no arguments, so the single statement acquired here is reused for every
  // recomputation of this LiveData rather than being acquired again each time.
  @Override
  public LiveData<List<Account>> observeAccounts() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Account", 0);
    // ComputableLiveData runs compute() on the executor passed in here, so the query and row
    // mapping happen off the caller's thread and the result is posted to the LiveData.
    return new androidx.lifecycle.ComputableLiveData<List<Account>>(database.getQueryExecutor()) {
      // Held in a field so the observer stays reachable as long as this ComputableLiveData exists;
      // the tracker below keeps only a weak reference to it.
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<Account> compute() {
        // compute() runs again after every invalidation, and the null check ensures the observer
        // is created and registered only on the first run.
        if (_observer == null) {
          // Watches only the Account table. Any change there calls invalidate(), which schedules
          // compute() again, so observers receive a freshly read list after each insert or delete.
          _observer = new androidx.room.InvalidationTracker.Observer("Account") {
            @Override
            public void onInvalidated(final Set<String> tables) {
              invalidate();
            }
          };
          // The registration is weak, so the tracker does not itself keep the observer alive; the
          // _observer field of this ComputableLiveData does.
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is opened on the executor thread and closed in finally, so it is released
        // even if reading a column or a converter call throws partway through the rows.
        final Cursor _cursor = database.query(_statement);
        try {
          // Column indices are looked up by name once per query, so the mapping does not depend on
          // the table's physical column order. A missing column makes getColumnIndexOrThrow throw
          // IllegalArgumentException, which ends this compute.
          final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
          final int _cursorIndexOfAccountType = _cursor.getColumnIndexOrThrow("accountType");
          final int _cursorIndexOfSignedInTime = _cursor.getColumnIndexOrThrow("signedInTime");
          final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
          final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
          final int _cursorIndexOfFolderNameInbox = _cursor.getColumnIndexOrThrow("folderNameInbox");
          final int _cursorIndexOfFolderNameSent = _cursor.getColumnIndexOrThrow("folderNameSent");
          final int _cursorIndexOfFolderNameDraft = _cursor.getColumnIndexOrThrow("folderNameDraft");
          final int _cursorIndexOfFolderNameSpam = _cursor.getColumnIndexOrThrow("folderNameSpam");
          final int _cursorIndexOfFolderNameTrash = _cursor.getColumnIndexOrThrow("folderNameTrash");
          final int _cursorIndexOfListAnotherFolder = _cursor.getColumnIndexOrThrow("listAnotherFolder");
          // Pre-sized from the row count; an empty table yields an empty list, never null.
          final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Account _item;
            final String _tmpAccountEmail;
            _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            // Each Account is built with its no-argument constructor and then filled through
            // setters, plus direct writes to the public fields signedInTime and listAnotherFolder.
            _item = new Account();
            _item.setAccountEmail(_tmpAccountEmail);
            final int _tmpAccountType;
            _tmpAccountType = _cursor.getInt(_cursorIndexOfAccountType);
            _item.setAccountType(_tmpAccountType);
            final long _tmpSignedInTime;
            _tmpSignedInTime = _cursor.getLong(_cursorIndexOfSignedInTime);
            _item.signedInTime = _tmpSignedInTime;
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            _item.setFullName(_tmpFullName);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _item.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            _item.setLastName(_tmpLastName);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            _item.setPassword(_tmpPassword);
            final String _tmpSignature;
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            _item.setSignature(_tmpSignature);
            final String _tmpFolderNameInbox;
            _tmpFolderNameInbox = _cursor.getString(_cursorIndexOfFolderNameInbox);
            _item.setFolderNameInbox(_tmpFolderNameInbox);
            final String _tmpFolderNameSent;
            _tmpFolderNameSent = _cursor.getString(_cursorIndexOfFolderNameSent);
            _item.setFolderNameSent(_tmpFolderNameSent);
            final String _tmpFolderNameDraft;
            _tmpFolderNameDraft = _cursor.getString(_cursorIndexOfFolderNameDraft);
            _item.setFolderNameDraft(_tmpFolderNameDraft);
            final String _tmpFolderNameSpam;
            _tmpFolderNameSpam = _cursor.getString(_cursorIndexOfFolderNameSpam);
            _item.setFolderNameSpam(_tmpFolderNameSpam);
            final String _tmpFolderNameTrash;
            _tmpFolderNameTrash = _cursor.getString(_cursorIndexOfFolderNameTrash);
            _item.setFolderNameTrash(_tmpFolderNameTrash);
            // fromJson receives the raw column text, including null when the row stored NULL for
            // this column.
            _item.listAnotherFolder = EmailFolderJsonConverter.fromJson(_cursor.getString(_cursorIndexOfListAnotherFolder));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The reused statement is released only when this ComputableLiveData is finalized, because
      // every later compute() still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // The insert runs in a transaction. If the adapter throws, setTransactionSuccessful() is skipped while endTransaction() still runs
  // in finally, and the exception propagates.
  @Override
  public long insert(final Account account) {
    database.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite rowid of the inserted row, or -1 if SQLite reports
      // that no row was inserted. With REPLACE, a conflicting row is removed first, so the
      // returned id belongs to the new row.
      long insertionResult = insertionAdapter.insertAndReturnId(account);
      database.setTransactionSuccessful();
      return insertionResult;
    } finally {
      // endTransaction commits only if setTransactionSuccessful has run; otherwise the insert is
      // rolled back.
      database.endTransaction();
    }
  }

  @Override
  public void delete(final Account account) {
    // Uses the same transaction pattern as insert. The affected-row count from handle() is not
    // returned, so deleting an account that is not stored completes without error.
    database.beginTransaction();
    try {
      // handle() binds the Account through deletionAdapter and runs one DELETE on it.
      deletionAdapter.handle(account);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
