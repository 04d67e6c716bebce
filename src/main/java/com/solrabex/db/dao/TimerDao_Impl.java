/*
 * Implements TimerDao over the timer table. Insert and update use adapters built in the
 * constructor, and each runs in its own transaction. Both single-row reads go through __queryOne
 * and differ only in the SQL they pass. __bindTimerTbl writes the id and the three nullable text
 * columns in table order for both writes.
 */
package com.solrabex.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrabex.db.tbl.TimerTbl;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimerDao_Impl implements TimerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TimerTbl> __insertionAdapterOfTimerTbl;

  private final EntityDeletionOrUpdateAdapter<TimerTbl> __updateAdapterOfTimerTbl;

  public TimerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimerTbl = new EntityInsertionAdapter<TimerTbl>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes an insert with an id that already exists throw, leaving the stored row
        // unchanged.
        return "INSERT OR ABORT INTO `timer` (`id`,`timeH`,`timeM`,`checked`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final TimerTbl value) {
        __bindTimerTbl(stmt, value);
      }
    };
    this.__updateAdapterOfTimerTbl = new EntityDeletionOrUpdateAdapter<TimerTbl>(__db) {
      @Override
      protected String createQuery() {
        // The WHERE id is parameter 5, bound after the four SET values, and it is the same id that
        // SET writes, so an update never changes a row's id.
        return "UPDATE OR ABORT `timer` SET `id` = ?,`timeH` = ?,`timeM` = ?,`checked` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final TimerTbl value) {
        __bindTimerTbl(stmt, value);
        // For a TimerTbl with id 3, both parameter 1 and parameter 5 get 3; if no row 3 exists,
        // handle returns 0.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  private static void __bindTimerTbl(final SupportSQLiteStatement stmt, final TimerTbl value) {
    stmt.bindLong(1, value.getId());
    // The loop fills positions 2 to 4: _i 0 binds timeH at 2, _i 1 binds timeM at 3, and _i 2
    // binds checked at 4, with a null value binding NULL.
    final String[] _values = {value.getTimeH(), value.getTimeM(), value.getChecked()};
    for (int _i = 0; _i < _values.length; _i++) {
      if (_values[_i] == null) {
        stmt.bindNull(_i + 2);
      } else {
        stmt.bindString(_i + 2, _values[_i]);
      }
    }
  }

  @Override
  public long insert(final TimerTbl timer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTimerTbl.insertAndReturnId(timer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final TimerTbl timer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfTimerTbl.handle(timer);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TimerTbl getOneById(final int id) {
    return __queryOne("SELECT * FROM timer WHERE id = ?", id);
  }

  @Override
  public TimerTbl getCheckedOneById(final int id) {
    // Only rows whose checked text equals '1' match; a row holding "0" or NULL returns null.
    return __queryOne("SELECT * FROM timer WHERE id = ? AND checked = '1'", id);
  }

  // Runs a query with the id as its one parameter; no match returns null.
  private TimerTbl __queryOne(final String _sql, final int id) {
    // One argument slot is reserved, and the int id is bound to it as a long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty cursor returns null. The id is the primary key, so at most one row can match.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Arguments follow TimerTbl's constructor order: id, timeH, timeM, checked.
      return new TimerTbl(
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "timeH")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "timeM")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "checked")));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // All timer columns are int or String, so the list of required converters is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
