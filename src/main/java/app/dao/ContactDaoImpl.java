/*
 * Stores and reads Contact rows in a Room database. The constructor builds one insert adapter
 * around the shared RoomDatabase. insertAll runs that adapter over a list inside one transaction,
 * and getAll reads every row back through a cursor. Each method opens and ends its own transaction
 * or cursor, so the calls need no particular order.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selnodor.email.clientemail.emailbox.data.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactDaoImpl implements ContactDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds email to the first placeholder and name to the second. With INSERT OR REPLACE, a
        // row that clashes on a unique key is replaced instead of failing the insert.
        this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Contact`(`email`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Contact value) {
                // A null field goes in as SQL NULL through bindNull rather than bindString, so a
                // contact without a name still inserts.
                if (value.email == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.email);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
            }
        };
    }

    @Override
    public List<Long> insertAll(List<Contact> contacts) {
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch. For example, if the second of three contacts fails, none are stored.
        // The returned ids follow the order of the list.
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfContact.insertAndReturnIdsList(contacts);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Contact> getAll() {
        final String _sql = "SELECT * FROM Contact";
        // Borrows a pooled query with zero arguments. It is released in the finally block,
        // together with closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            // Sized from the row count. An empty table yields an empty list, not null.
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Contact _item;
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                // The email goes through the constructor and the name is set afterwards. A NULL
                // column reads back as null.
                _item = new Contact(_tmpEmail);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmpName;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
