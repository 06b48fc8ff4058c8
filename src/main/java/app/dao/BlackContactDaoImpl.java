package app.dao;

import android.database.Cursor;

import androidx.room.h_2;

import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;

import java.util.ArrayList;
import java.util.List;

import r0.a_2;
import r0.b_2;
import r0.d_2;

import v0.f_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlackContactDaoImpl implements BlackContactDao {
  private final h_2 database;

  private final b_2<BlackContact> insertionAdapter;

  private final a_2<BlackContact> deletionAdapter;

  public BlackContactDaoImpl(final h_2 database) {
    this.database = database;
    // Built but never stored; inserts go through the REPLACE adapter below.
    new b_2<BlackContact>(database) {
      @Override
      public String d() {
        return "INSERT OR IGNORE INTO `BlackContact`(`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final f_2 stmt, final BlackContact value) {
        if (value.primaryKey == null) {
          stmt.O(1);
        } else {
          stmt.m(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          stmt.O(2);
        } else {
          stmt.m(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          stmt.O(3);
        } else {
          stmt.m(3, value.accountEmail);
        }
        stmt.B(4, value.dateLong);
      }
    };
    this.insertionAdapter = new b_2<BlackContact>(database) {
      @Override
      public String d() {
        // A BlackContact whose primaryKey already exists overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `BlackContact`(`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final f_2 stmt, final BlackContact value) {
        if (value.primaryKey == null) {
          stmt.O(1);
        } else {
          stmt.m(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          stmt.O(2);
        } else {
          stmt.m(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          stmt.O(3);
        } else {
          stmt.m(3, value.accountEmail);
        }
        stmt.B(4, value.dateLong);
      }
    };
    this.deletionAdapter = new a_2<BlackContact>(database) {
      @Override
      public String d() {
        return "DELETE FROM `BlackContact` WHERE `primaryKey` = ?";
      }

      @Override
      public void g(final f_2 stmt, final BlackContact value) {
        if (value.primaryKey == null) {
          stmt.O(1);
        } else {
          stmt.m(1, value.primaryKey);
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<BlackContact> list) {
    database.c();
    try {
      // The whole list is inserted in one transaction. If any insert throws, s() is skipped and
      // the exception propagates.
      List<Long> insertionResult = insertionAdapter.j(list);
      database.s();
      return insertionResult;
    } finally {
      database.g();
    }
  }

  @Override
  public List<BlackContact> findByAccountEmail(final String accountEmail) {
    // LIKE treats % and _ in accountEmail as wildcards and in SQLite ignores ASCII case by
    // default. A null argument binds NULL, which matches no row.
    final String _sql = "SELECT * FROM BlackContact WHERE accountEmail LIKE ?";
    final d_2 _statement = d_2.g(_sql, 1);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.O(_argIndex);
    } else {
      _statement.m(_argIndex, accountEmail);
    }
    final Cursor _cursor = database.q(_statement);
    try {
      final int _cursorIndexOfPrimaryKey = _cursor.getColumnIndexOrThrow("primaryKey");
      final int _cursorIndexOfBlackEmail = _cursor.getColumnIndexOrThrow("blackEmail");
      final int _cursorIndexOfAccountEmail = _cursor.getColumnIndexOrThrow("accountEmail");
      final int _cursorIndexOfDateLong = _cursor.getColumnIndexOrThrow("dateLong");
      final List<BlackContact> _result = new ArrayList<BlackContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlackContact _item;
        final String _tmpBlackEmail;
        _tmpBlackEmail = _cursor.getString(_cursorIndexOfBlackEmail);
        final String _tmpAccountEmail;
        _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        // primaryKey is not a constructor argument. It is set afterwards from the row, replacing
        // whatever the constructor left there.
        _item = new BlackContact(_tmpBlackEmail,_tmpAccountEmail,_tmpDateLong);
        _item.primaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);

        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released together with the cursor, because it is built anew on every
      // call.
      _statement.A();
    }
  }

  // Returns the number of rows deleted. Entries whose primaryKey matches no row add nothing, so
  // the count can be less than the list size.
  @Override
  public int deleteAll(List<BlackContact> blackContacts) {
    database.c();
    try {
      int count = 0;
      count += deletionAdapter.i(blackContacts);
      database.s();
      return count;
    } finally {
      database.g();
    }
  }

}
