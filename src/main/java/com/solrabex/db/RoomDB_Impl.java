/*
 * Concrete database behind RoomDB. createOpenHelper defines the version-1 schema and connects the
 * open and migrate callbacks to the SQLite helper, and createInvalidationTracker names the tables
 * whose changes observers are told about. Each DAO getter builds its implementation once under a
 * lock and caches it in a volatile field. clearAllTables empties all three tables in one
 * transaction. Each DAO implementation receives this instance as its RoomDatabase, so all of them
 * share one connection setup.
 */
package com.solrabex.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solrabex.db.dao.AppDataDao;
import com.solrabex.db.dao.AppDataDao_Impl;
import com.solrabex.db.dao.BookmarkDao;
import com.solrabex.db.dao.BookmarkDao_Impl;
import com.solrabex.db.dao.TimerDao;
import com.solrabex.db.dao.TimerDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  private volatile AppDataDao _appDataDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile TimerDao _timerDao;

  // Room.databaseBuilder finds this class by name; version 1 creates the three tables below.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) carries the schema version, which must equal version = 1 on RoomDB.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppDataTbl` (`id` INTEGER NOT NULL, `show_ad` TEXT, `about_ad` TEXT, `ad_code` TEXT, `ap_version` TEXT, `stop_old_version` TEXT, PRIMARY KEY(`id`))");
        // The channel ("url") and the item id ("type") together are the key of a bookmark row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkTbl` (`url` TEXT NOT NULL, `type` TEXT NOT NULL, `mark` TEXT, `markTime` INTEGER, `lastReadIndex` INTEGER NOT NULL, `lastReadTime` INTEGER, `title` TEXT, `author` TEXT, `count` INTEGER NOT NULL, PRIMARY KEY(`url`, `type`))");
        // This table is named "timer", not after its entity class as the other two are, and every
        // statement here and in TimerDao_Impl must use that name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `timer` (`id` INTEGER NOT NULL, `timeH` TEXT, `timeM` TEXT, `checked` TEXT, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each table created above has a matching drop here, so a rebuild leaves none behind.
        db.execSQL("DROP TABLE IF EXISTS `AppDataTbl`");
        db.execSQL("DROP TABLE IF EXISTS `BookmarkTbl`");
        db.execSQL("DROP TABLE IF EXISTS `timer`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeping the opened database and starting the invalidation tracker here is what lets
        // RoomDatabase run queries and tell observers about writes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // dropFtsSyncTriggers removes triggers kept for full-text tables; none of the three tables
        // here is one.
        DBUtil.dropFtsSyncTriggers(db);
      }
    }, "solrabex-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the CREATE statements exactly, including the lowercase "timer".
    return new InvalidationTracker(this, "AppDataTbl", "BookmarkTbl", "timer");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws IllegalStateException on the main thread, even though getInstance
    // allows other queries there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All three deletes share one transaction: if any of them throws, endTransaction runs
      // without setTransactionSuccessful and every table keeps its rows.
      _db.execSQL("DELETE FROM `AppDataTbl`");
      _db.execSQL("DELETE FROM `BookmarkTbl`");
      _db.execSQL("DELETE FROM `timer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter instances it needs supplied; BookmarkDao_Impl and
    // TimerDao_Impl each return an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDataDao.class, AppDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TimerDao.class, TimerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppDataDao appDataDao() {
    // Double-checked creation: the first caller builds the DAO under the database's lock, and
    // later callers take the cached field without locking.
    if (_appDataDao != null) {
      return _appDataDao;
    } else {
      synchronized(this) {
        if(_appDataDao == null) {
          _appDataDao = new AppDataDao_Impl(this);
        }
        return _appDataDao;
      }
    }
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // Same lazy, locked creation as appDataDao.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public TimerDao timerDao() {
    // Same lazy, locked creation as appDataDao.
    if (_timerDao != null) {
      return _timerDao;
    } else {
      synchronized(this) {
        if(_timerDao == null) {
          _timerDao = new TimerDao_Impl(this);
        }
        return _timerDao;
      }
    }
  }
}
