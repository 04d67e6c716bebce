/*
 * Implements AppDataDao on top of one RoomDatabase, mapping each contract method to SQL over the
 * AppDataTbl columns id, show_ad, about_ad, ad_code, ap_version and stop_old_version. The
 * constructor builds reusable statement adapters once, and every write method runs through one of
 * them inside its own transaction, returning a row id or an affected-row count. Read methods take
 * a pooled RoomSQLiteQuery, bind arguments, run it through DBUtil.query, and map each cursor row
 * into a new AppDataTbl. They always close the cursor and release the query in a finally block.
 * Callers share only the database and these adapters.
 */
package com.solrabex.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrabex.db.tbl.AppDataTbl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataDao_Impl implements AppDataDao {
  // Database every method runs on; it is also handed to each adapter so their statements are
  // compiled against it.
  private final RoomDatabase __db;

  // Used by insert and insertAll; with INSERT OR ABORT, a constraint failure, such as an id that
  // is already taken, makes the call throw instead of replacing the row.
  private final EntityInsertionAdapter<AppDataTbl> __insertionAdapterOfAppDataTbl;

  // Matches rows by id alone, so only the id of the passed entity matters when deleting.
  private final EntityDeletionOrUpdateAdapter<AppDataTbl> __deletionAdapterOfAppDataTbl;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<AppDataTbl> __updateAdapterOfAppDataTbl;

  // Reused for every deleteALL call through acquire and release, so the DELETE is not recompiled
  // each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  public AppDataDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppDataTbl = new EntityInsertionAdapter<AppDataTbl>(__db) {
      @Override
      protected String createQuery() {
        // Column order here fixes the bind indices 1 to 6 used in bind below; adding a column
        // means changing both.
        return "INSERT OR ABORT INTO `AppDataTbl` (`id`,`show_ad`,`about_ad`,`ad_code`,`ap_version`,`stop_old_version`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final AppDataTbl value) {
        stmt.bindLong(1, value.getId());
        // Android's bindString rejects a null argument, so each nullable string field is bound as
        // SQL NULL explicitly.
        if (value.getShowAd() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShowAd());
        }
        if (value.getAboutAd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAboutAd());
        }
        if (value.getAdCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdCode());
        }
        if (value.getApVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApVersion());
        }
        if (value.getStopOldVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStopOldVersion());
        }
      }
    };
    this.__deletionAdapterOfAppDataTbl = new EntityDeletionOrUpdateAdapter<AppDataTbl>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `AppDataTbl` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final AppDataTbl value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAppDataTbl = new EntityDeletionOrUpdateAdapter<AppDataTbl>(__db) {
      @Override
      protected String createQuery() {
        // The same id is bound at index 1 and at index 7, so an update never changes a row's id;
        // an entity whose id has no row updates nothing.
        return "UPDATE OR ABORT `AppDataTbl` SET `id` = ?,`show_ad` = ?,`about_ad` = ?,`ad_code` = ?,`ap_version` = ?,`stop_old_version` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final AppDataTbl value) {
        stmt.bindLong(1, value.getId());
        if (value.getShowAd() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShowAd());
        }
        if (value.getAboutAd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAboutAd());
        }
        if (value.getAdCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdCode());
        }
        if (value.getApVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApVersion());
        }
        if (value.getStopOldVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStopOldVersion());
        }
        // Seventh parameter is the WHERE id that picks the row to rewrite.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppDataTbl";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AppDataTbl appData) {
    // Room guard that throws if this blocking call is made inside a suspending transaction on the
    // wrong thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only when the insert returns normally; on an
      // exception, endTransaction in finally rolls the insert back.
      final long _result = __insertionAdapterOfAppDataTbl.insertAndReturnId(appData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(final AppDataTbl... appData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in under one transaction, so if one aborts, the whole batch is rolled
      // back; the returned ids follow argument order.
      final long[] _result = __insertionAdapterOfAppDataTbl.insertAndReturnIdsArray(appData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final AppDataTbl appData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rows removed: 1 when a row with that id exists, 0 when none does, without
      // throwing.
      final int _total = __deletionAdapterOfAppDataTbl.handle(appData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deletes(final AppDataTbl... appData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Counts are summed over the entities, e.g. three entities of which two exist in the table
      // yields 2.
      final int _total = __deletionAdapterOfAppDataTbl.handleMultiple(appData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final AppDataTbl appData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns 0 for an entity whose id is absent; update never inserts a missing row.
      final int _total = __updateAdapterOfAppDataTbl.handle(appData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final AppDataTbl... appData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfAppDataTbl.handleMultiple(appData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteALL() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // returns to the shared slot even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteALL.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows removed, e.g. 4 for a table that held 4 rows, and 0 for an
        // empty table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteALL.release(_stmt);
    }
  }

  @Override
  public List<AppDataTbl> getAll() {
    final String _sql = "SELECT * FROM AppDataTbl";
    // Pooled query with zero bind arguments; it is released in finally so the pool slot is reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, throwing if a column is absent, so the loop
      // can read by index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShowAd = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ad");
      final int _cursorIndexOfAboutAd = CursorUtil.getColumnIndexOrThrow(_cursor, "about_ad");
      final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_code");
      final int _cursorIndexOfApVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ap_version");
      final int _cursorIndexOfStopOldVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_old_version");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<AppDataTbl> _result = new ArrayList<AppDataTbl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppDataTbl _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShowAd;
        // SQL NULL in a text column becomes a Java null field rather than relying on getString's
        // behaviour for NULL.
        if (_cursor.isNull(_cursorIndexOfShowAd)) {
          _tmpShowAd = null;
        } else {
          _tmpShowAd = _cursor.getString(_cursorIndexOfShowAd);
        }
        final String _tmpAboutAd;
        if (_cursor.isNull(_cursorIndexOfAboutAd)) {
          _tmpAboutAd = null;
        } else {
          _tmpAboutAd = _cursor.getString(_cursorIndexOfAboutAd);
        }
        final String _tmpAdCode;
        if (_cursor.isNull(_cursorIndexOfAdCode)) {
          _tmpAdCode = null;
        } else {
          _tmpAdCode = _cursor.getString(_cursorIndexOfAdCode);
        }
        final String _tmpApVersion;
        if (_cursor.isNull(_cursorIndexOfApVersion)) {
          _tmpApVersion = null;
        } else {
          _tmpApVersion = _cursor.getString(_cursorIndexOfApVersion);
        }
        final String _tmpStopOldVersion;
        if (_cursor.isNull(_cursorIndexOfStopOldVersion)) {
          _tmpStopOldVersion = null;
        } else {
          _tmpStopOldVersion = _cursor.getString(_cursorIndexOfStopOldVersion);
        }
        // Constructor argument order must match AppDataTbl's constructor; a swap would silently
        // move values between string fields.
        _item = new AppDataTbl(_tmpId,_tmpShowAd,_tmpAboutAd,_tmpAdCode,_tmpApVersion,_tmpStopOldVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppDataTbl> loadAllByIds(final int[] ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM AppDataTbl WHERE id IN (");
    // A null array is treated as one NULL argument, giving "id IN (?)" bound to NULL, which
    // matches no row; e.g. ids {3, 7} builds "id IN (?,?)" with 3 at index 1 and 7 at index 2.
    final int _inputSize = (ids == null) ? 1 : ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Bind count equals the placeholder count, so each placeholder receives exactly one value.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Duplicate ids bind twice but still match each row once, since IN tests membership.
      for (int _item : ids) {
        _statement.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShowAd = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ad");
      final int _cursorIndexOfAboutAd = CursorUtil.getColumnIndexOrThrow(_cursor, "about_ad");
      final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_code");
      final int _cursorIndexOfApVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ap_version");
      final int _cursorIndexOfStopOldVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_old_version");
      // There is no ORDER BY, so row order is left to SQLite and need not follow the order of ids.
      final List<AppDataTbl> _result = new ArrayList<AppDataTbl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppDataTbl _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShowAd;
        if (_cursor.isNull(_cursorIndexOfShowAd)) {
          _tmpShowAd = null;
        } else {
          _tmpShowAd = _cursor.getString(_cursorIndexOfShowAd);
        }
        final String _tmpAboutAd;
        if (_cursor.isNull(_cursorIndexOfAboutAd)) {
          _tmpAboutAd = null;
        } else {
          _tmpAboutAd = _cursor.getString(_cursorIndexOfAboutAd);
        }
        final String _tmpAdCode;
        if (_cursor.isNull(_cursorIndexOfAdCode)) {
          _tmpAdCode = null;
        } else {
          _tmpAdCode = _cursor.getString(_cursorIndexOfAdCode);
        }
        final String _tmpApVersion;
        if (_cursor.isNull(_cursorIndexOfApVersion)) {
          _tmpApVersion = null;
        } else {
          _tmpApVersion = _cursor.getString(_cursorIndexOfApVersion);
        }
        final String _tmpStopOldVersion;
        if (_cursor.isNull(_cursorIndexOfStopOldVersion)) {
          _tmpStopOldVersion = null;
        } else {
          _tmpStopOldVersion = _cursor.getString(_cursorIndexOfStopOldVersion);
        }
        _item_1 = new AppDataTbl(_tmpId,_tmpShowAd,_tmpAboutAd,_tmpAdCode,_tmpApVersion,_tmpStopOldVersion);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppDataTbl getOneById(final int id) {
    final String _sql = "SELECT * FROM AppDataTbl WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShowAd = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ad");
      final int _cursorIndexOfAboutAd = CursorUtil.getColumnIndexOrThrow(_cursor, "about_ad");
      final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_code");
      final int _cursorIndexOfApVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ap_version");
      final int _cursorIndexOfStopOldVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_old_version");
      final AppDataTbl _result;
      // Only the first matching row is mapped; when no row has the id, the method returns null
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShowAd;
        if (_cursor.isNull(_cursorIndexOfShowAd)) {
          _tmpShowAd = null;
        } else {
          _tmpShowAd = _cursor.getString(_cursorIndexOfShowAd);
        }
        final String _tmpAboutAd;
        if (_cursor.isNull(_cursorIndexOfAboutAd)) {
          _tmpAboutAd = null;
        } else {
          _tmpAboutAd = _cursor.getString(_cursorIndexOfAboutAd);
        }
        final String _tmpAdCode;
        if (_cursor.isNull(_cursorIndexOfAdCode)) {
          _tmpAdCode = null;
        } else {
          _tmpAdCode = _cursor.getString(_cursorIndexOfAdCode);
        }
        final String _tmpApVersion;
        if (_cursor.isNull(_cursorIndexOfApVersion)) {
          _tmpApVersion = null;
        } else {
          _tmpApVersion = _cursor.getString(_cursorIndexOfApVersion);
        }
        final String _tmpStopOldVersion;
        if (_cursor.isNull(_cursorIndexOfStopOldVersion)) {
          _tmpStopOldVersion = null;
        } else {
          _tmpStopOldVersion = _cursor.getString(_cursorIndexOfStopOldVersion);
        }
        _result = new AppDataTbl(_tmpId,_tmpShowAd,_tmpAboutAd,_tmpAdCode,_tmpApVersion,_tmpStopOldVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps directly to int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
