/*
 * Persists EmailAction records through Room. An insert adapter writes single rows or lists, LIKE
 * queries read rows back by account or by account and target folder, and a reusable delete
 * statement removes one row by id. Every write runs inside its own transaction on the shared
 * RoomDatabase. Every read releases its pooled query and closes its cursor in a finally block.
 * Booleans travel between the entity and the table as 0 and 1.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selnodor.email.clientemail.emailbox.data.entity.EmailAction;

import java.util.ArrayList;
import java.util.List;

public final class EmailActionDaoImpl implements EmailActionDao {
    private final RoomDatabase __db;

    /**
     * Shared by insert and insertAction, so both follow the same OR REPLACE and key rules.
     */
    private final EntityInsertionAdapter<EmailAction> __insertionAdapterOfEmailAction;

    /**
     * Compiled once and handed out to each delete call. Every acquire is paired with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public EmailActionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEmailAction = new EntityInsertionAdapter<EmailAction>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an emailActionID of 0 into NULL, so an action with id 0 is stored
                // without an explicit key. Any other id is written as given, and OR REPLACE then
                // overwrites a row already holding that id.
                return "INSERT OR REPLACE INTO `EmailAction`(`emailActionID`,`emailId`,`action`,`isRead`,`isFlagged`,`fromFolder`,`toFolder`,`createTime`,`accountEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailAction value) {
                stmt.bindLong(1, value.emailActionID);
                if (value.emailId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.emailId);
                }
                stmt.bindLong(3, value.action);
                final int _tmp;
                // isRead and isFlagged are stored as 1 for true and 0 for false. getByAccount
                // reverses this by treating any non-zero value as true.
                _tmp = value.isRead ? 1 : 0;
                stmt.bindLong(4, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isFlagged ? 1 : 0;
                stmt.bindLong(5, _tmp_1);
                if (value.fromFolder == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.fromFolder);
                }
                if (value.toFolder == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.toFolder);
                }
                // createTime is bound as a long. getByAccount sorts on it, oldest first.
                stmt.bindLong(8, value.createTime);
                if (value.accountEmail == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.accountEmail);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<EmailAction>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `EmailAction` WHERE `emailActionID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailAction value) {
                stmt.bindLong(1, value.emailActionID);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EmailAction WHERE emailActionID = ? ";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insert(List<EmailAction> actions) {
        // The whole list runs in one transaction. An exception on any row skips
        // setTransactionSuccessful, so endTransaction rolls back every row of the call. The
        // returned ids follow the order of the list.
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfEmailAction.insertAndReturnIdsList(actions);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertAction(EmailAction action) {
        __db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the written row, inside its own transaction.
            long _result = __insertionAdapterOfEmailAction.insertAndReturnId(action);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<EmailAction> getByAccount(String accountEmail) {
        // LIKE matches the account without regard to ASCII case, and any % or _ in the argument
        // acts as a wildcard. A null argument is bound as NULL, which makes the comparison
        // unknown, so no rows come back. Rows are returned oldest createTime first.
        final String _sql = "SELECT * FROM EmailAction WHERE accountEmail LIKE ? ORDER BY createTime ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (accountEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, accountEmail);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfEmailActionID = _cursor.getColumnIndexOrThrow("emailActionID");
            final int _cursorIndexOfEmailId = _cursor.getColumnIndexOrThrow("emailId");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfIsFlagged = _cursor.getColumnIndexOrThrow("isFlagged");
            final int _cursorIndexOfFromFolder = _cursor.getColumnIndexOrThrow("fromFolder");
            final int _cursorIndexOfToFolder = _cursor.getColumnIndexOrThrow("toFolder");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
            // Sized from the row count. When nothing matches, the result is an empty list.
            final List<EmailAction> _result = new ArrayList<EmailAction>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmailAction _item;
                _item = new EmailAction();
                _item.emailActionID = _cursor.getInt(_cursorIndexOfEmailActionID);
                _item.emailId = _cursor.getString(_cursorIndexOfEmailId);
                _item.action = _cursor.getInt(_cursorIndexOfAction);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _item.isRead = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
                _item.isFlagged = _tmp_1 != 0;
                _item.fromFolder = _cursor.getString(_cursorIndexOfFromFolder);
                _item.toFolder = _cursor.getString(_cursorIndexOfToFolder);
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getEmailIds(String accountEmail, String toFolder) {
        // Both filters use LIKE, so each ignores ASCII case and treats % and _ as wildcards. There
        // is no DISTINCT, so an email with two matching actions appears twice.
        final String _sql = "SELECT emailId FROM EmailAction WHERE accountEmail LIKE ? AND toFolder LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (accountEmail == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, accountEmail);
        }
        if (toFolder == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, toFolder);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                // Index 0 is the only selected column, emailId. A NULL emailId comes back as a
                // null entry in the list.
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
    public int delete(int actionId) {
        // The statement is released in the finally block after the transaction ends, so it returns
        // to the shared statement even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, actionId);
            // Returns the number of rows removed: 1 when actionId exists and 0 when it does not.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }
}
