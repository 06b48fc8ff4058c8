/*
 * Persists EmailDelete records through Room. An insert adapter writes single rows or lists,
 * getByAccount reads them back oldest first, and a deletion adapter removes one record by its
 * emailDeleteID. Each write runs in its own transaction on the shared RoomDatabase. The read
 * releases its pooled query and closes its cursor whether or not it throws.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailDelete;

import java.util.ArrayList;
import java.util.List;

public final class EmailDeleteDaoImpl implements EmailDeleteDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EmailDelete> __insertionAdapterOfEmailDelete;

    /**
     * Used by delete. It matches rows on emailDeleteID alone.
     */
    private final EntityDeletionOrUpdateAdapter<EmailDelete> __deletionAdapterOfEmailDelete;

    public EmailDeleteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEmailDelete = new EntityInsertionAdapter<EmailDelete>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an emailDeleteID of 0 into NULL, so the row is stored without an
                // explicit key. Any other id is written as given, and OR REPLACE overwrites a row
                // with the same id.
                return "INSERT OR REPLACE INTO `EmailDelete`(`emailDeleteID`,`emailId`,`accountEmail`,`apiFolder`,`deleteTime`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailDelete value) {
                stmt.bindLong(1, value.emailDeleteID);
                if (value.emailId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.emailId);
                }
                if (value.accountEmail == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.accountEmail);
                }
                if (value.apiFolder == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.apiFolder);
                }
                // deleteTime is the sort key that getByAccount uses.
                stmt.bindLong(5, value.deleteTime);
            }
        };
        this.__deletionAdapterOfEmailDelete = new EntityDeletionOrUpdateAdapter<EmailDelete>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `EmailDelete` WHERE `emailDeleteID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailDelete value) {
                stmt.bindLong(1, value.emailDeleteID);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EmailDelete WHERE emailDeleteID = ? ";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insert(List<EmailDelete> deletes) {
        // One transaction covers the list. A failure on any entry rolls back the entries already
        // written in this call, and the ids come back in list order.
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfEmailDelete.insertAndReturnIdsList(deletes);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertDelete(EmailDelete delete) {
        __db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the single record.
            long _result = __insertionAdapterOfEmailDelete.insertAndReturnId(delete);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<EmailDelete> getByAccount(String accId) {
        // LIKE compares the account without regard to ASCII case and treats % and _ as wildcards.
        // A null accId binds NULL and matches no rows.
        final String _sql = "SELECT * FROM EmailDelete WHERE accountEmail LIKE ? ORDER BY deleteTime ASC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (accId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, accId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfEmailDeleteID = _cursor.getColumnIndexOrThrow("emailDeleteID");
            final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
            final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
            final int _cursorIndexOfApiFolder = _cursor.getColumnIndexOrThrow("apiFolder");
            final int _cursorIndexOfDeleteTime = _cursor.getColumnIndexOrThrow("deleteTime");
            // Sized from the row count. When nothing matches, the result is an empty list.
            final List<EmailDelete> _result = new ArrayList<EmailDelete>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmailDelete _item;
                _item = new EmailDelete();
                _item.emailDeleteID = _cursor.getInt(_cursorIndexOfEmailDeleteID);
                _item.emailId = _cursor.getString(_cursorIndexOfEmailId);
                _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                _item.apiFolder = _cursor.getString(_cursorIndexOfApiFolder);
                _item.deleteTime = _cursor.getLong(_cursorIndexOfDeleteTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int delete(EmailDelete delete) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle binds only emailDeleteID, so every other field of the argument is ignored.
            // The total is 1 when a row had that id and 0 otherwise.
            _total +=__deletionAdapterOfEmailDelete.handle(delete);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
