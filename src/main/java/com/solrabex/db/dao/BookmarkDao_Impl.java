/*
 * Implements BookmarkDao over the BookmarkTbl table. The constructor builds three statement
 * adapters for insert, delete and update, and each write runs in its own transaction on the shared
 * RoomDatabase. Insert and update bind columns through __bindBookmarkTbl, and both reads rebuild
 * rows with one cursor converter, so column names and positions must stay in step with the CREATE
 * TABLE in RoomDB_Impl.
 */
package com.solrabex.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrabex.db.tbl.BookmarkTbl;
import com.solrabex.until.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDao_Impl implements BookmarkDao {
  // All writes and queries of this DAO go through this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookmarkTbl> __insertionAdapterOfBookmarkTbl;

  private final EntityDeletionOrUpdateAdapter<BookmarkTbl> __deletionAdapterOfBookmarkTbl;

  private final EntityDeletionOrUpdateAdapter<BookmarkTbl> __updateAdapterOfBookmarkTbl;

  // The row's key is the pair (url, type): the channel and the item id.
  public BookmarkDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmarkTbl = new EntityInsertionAdapter<BookmarkTbl>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a conflicting key fail the insert instead of replacing the row.
        return "INSERT OR ABORT INTO `BookmarkTbl` (`url`,`type`,`mark`,`markTime`,`lastReadIndex`,`lastReadTime`,`title`,`author`,`count`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final BookmarkTbl value) {
        __bindBookmarkTbl(stmt, value);
      }
    };
    // Delete binds only the two key columns, so the other fields of the passed row do not matter;
    // a key with no match deletes nothing, and handle returns 0.
    this.__deletionAdapterOfBookmarkTbl = new EntityDeletionOrUpdateAdapter<BookmarkTbl>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `BookmarkTbl` WHERE `url` = ? AND `type` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final BookmarkTbl value) {
        // Both key columns are NOT NULL; a null channel or id fails in bindString with
        // IllegalArgumentException rather than binding NULL.
        stmt.bindString(1, value.getChannel());
        stmt.bindString(2, value.getId());
      }
    };
    this.__updateAdapterOfBookmarkTbl = new EntityDeletionOrUpdateAdapter<BookmarkTbl>(__db) {
      @Override
      protected String createQuery() {
        // The key columns are set to the same values the WHERE clause matches, so an update never
        // moves a row to another key.
        return "UPDATE OR ABORT `BookmarkTbl` SET `url` = ?,`type` = ?,`mark` = ?,`markTime` = ?,`lastReadIndex` = ?,`lastReadTime` = ?,`title` = ?,`author` = ?,`count` = ? WHERE `url` = ? AND `type` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final BookmarkTbl value) {
        __bindBookmarkTbl(stmt, value);
        // Parameters 10 and 11 repeat the key for the WHERE clause.
        stmt.bindString(10, value.getChannel());
        stmt.bindString(11, value.getId());
      }
    };
  }

  // Binds the nine columns in table order; Dates go through Converters as epoch milliseconds.
  private static void __bindBookmarkTbl(final SupportSQLiteStatement stmt, final BookmarkTbl value) {
    // The key columns are bound directly, since they cannot be NULL; the nullable text columns go
    // through __bindNullableString.
    stmt.bindString(1, value.getChannel());
    stmt.bindString(2, value.getId());
    __bindNullableString(stmt, 3, value.getMark());
    // A null markTime gives a null _tmp and binds NULL at position 4; any other Date binds its
    // converted long.
    final Long _tmp = Converters.dateToTimestamp(value.getMarkTime());
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, _tmp);
    }
    // lastReadIndex and count are NOT NULL ints bound as longs, so an entity always supplies a
    // value, 0 by default.
    stmt.bindLong(5, value.getLastReadIndex());
    final Long _tmp_1 = Converters.dateToTimestamp(value.getLastReadTime());
    if (_tmp_1 == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, _tmp_1);
    }
    __bindNullableString(stmt, 7, value.getTitle());
    __bindNullableString(stmt, 8, value.getAuthor());
    stmt.bindLong(9, value.getCount());
  }

  // Takes SupportSQLiteProgram so both the adapters' statements and a RoomSQLiteQuery, as in
  // getOneByKey, can use it.
  private static void __bindNullableString(final SupportSQLiteProgram stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final BookmarkTbl bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a duplicate (url, type) makes this throw SQLiteConstraintException; the
      // transaction then ends without success, so nothing is written. To add or refresh a row,
      // check getOneByKey first and call update when it returns one.
      final long _result = __insertionAdapterOfBookmarkTbl.insertAndReturnId(bookmark);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BookmarkTbl bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 0 when no row has that (url, type), otherwise
      // 1, because the key is unique.
      final int _total = __updateAdapterOfBookmarkTbl.handle(bookmark);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final BookmarkTbl bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __deletionAdapterOfBookmarkTbl.handle(bookmark);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookmarkTbl> getAll() {
    final String _sql = "SELECT * FROM BookmarkTbl";
    // The query takes no arguments; the pooled statement is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The capacity is the row count; an empty table gives an empty list, never null.
      final List<BookmarkTbl> _result = new ArrayList<BookmarkTbl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSolrabexDbTblBookmarkTbl(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookmarkTbl getOneByKey(final String key, final String type) {
    // key matches the channel column "url", and type matches the item id column "type".
    final String _sql = "SELECT * FROM BookmarkTbl WHERE url = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null argument binds NULL, and "url = NULL" matches nothing in SQL, so a null key or type
    // always returns null.
    __bindNullableString(_statement, 1, key);
    __bindNullableString(_statement, 2, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read; no match returns null.
      return _cursor.moveToFirst() ? __entityCursorConverter_comSolrabexDbTblBookmarkTbl(_cursor) : null;
    } finally {
      _cursor.close();
      // release returns the query to Room's pool, so _statement must not be used after this.
      _statement.release();
    }
  }

  // Reads the row under the cursor, looking each column up by name.
  private static BookmarkTbl __entityCursorConverter_comSolrabexDbTblBookmarkTbl(final Cursor _cursor) {
    // isNull is checked before getLong because getLong on a NULL column returns 0, which would
    // become a Date at the epoch instead of null.
    final int _cursorIndexOfMarkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markTime");
    final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
    final Date _tmpMarkTime = Converters.fromTimestamp(_cursor.isNull(_cursorIndexOfMarkTime) ? null : _cursor.getLong(_cursorIndexOfMarkTime));
    final Date _tmpLastReadTime = Converters.fromTimestamp(_cursor.isNull(_cursorIndexOfLastReadTime) ? null : _cursor.getLong(_cursorIndexOfLastReadTime));
    // Columns are found by name, so the order of SELECT * does not matter; the argument order must
    // follow BookmarkTbl's field order, since its constructor comes from @AllArgsConstructor.
    return new BookmarkTbl(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mark")),
        _tmpMarkTime,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadIndex")),
        _tmpLastReadTime,
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "author")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "count")));
  }

  // Dates are converted by the static methods of Converters, so no converter instance is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
