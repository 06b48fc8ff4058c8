/*
 * Writes Signature records through Room. The constructor sets up an insert adapter that binds
 * accountEmail and signature, and insert runs that adapter for one record inside a transaction on
 * the shared RoomDatabase.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selnodor.email.clientemail.emailbox.data.entity.Signature;

public final class SignatureDaoImpl implements SignatureDao {
    private final RoomDatabase __db;

    /**
     * Used by insert. Its OR REPLACE statement replaces any row that conflicts on a unique key
     * instead of failing the insert.
     */
    private final EntityInsertionAdapter<Signature> __insertionAdapterOfSignature;

    public SignatureDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSignature = new EntityInsertionAdapter<Signature>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Signature`(`accountEmail`,`signature`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Signature value) {
                // accountEmail goes to the first placeholder and signature to the second. A null
                // field is bound as SQL NULL through bindNull, not bindString.
                if (value.accountEmail == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.accountEmail);
                }
                if (value.signature == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.signature);
                }
            }
        };
        new EntityInsertionAdapter<Signature>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Signature`(`accountEmail`,`signature`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Signature value) {
                if (value.accountEmail == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.accountEmail);
                }
                if (value.signature == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.signature);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<Signature>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Signature` WHERE `accountEmail` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Signature value) {
                if (value.accountEmail == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.accountEmail);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<Signature>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Signature` SET `accountEmail` = ?,`signature` = ? WHERE `accountEmail` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Signature value) {
                if (value.accountEmail == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.accountEmail);
                }
                if (value.signature == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.signature);
                }
                if (value.accountEmail == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.accountEmail);
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Signature SET signature = ? WHERE accountEmail = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(Signature signature) {
        // The transaction makes the single insert all or nothing. If it throws,
        // setTransactionSuccessful is skipped and endTransaction rolls it back. The returned long
        // is the row id SQLite reports.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSignature.insertAndReturnId(signature);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
