/*
 * Room database of three tables, for app data, bookmarks and timers, with Converters handling Date
 * columns. getInstance lazily builds one shared instance, and callers reach each table through the
 * abstract DAO getters.
 */
package com.solrabex.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.solrabex.db.dao.AppDataDao;
import com.solrabex.db.dao.BookmarkDao;
import com.solrabex.db.dao.TimerDao;
import com.solrabex.db.tbl.AppDataTbl;
import com.solrabex.db.tbl.BookmarkTbl;
import com.solrabex.db.tbl.TimerTbl;
import com.solrabex.until.Converters;

@Database(entities = {AppDataTbl.class, BookmarkTbl.class, TimerTbl.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class RoomDB extends RoomDatabase {
    // volatile, so a thread that reads it outside the lock sees a fully built database once
    // another thread has stored it inside the lock.
    private static volatile RoomDB instance;

    public abstract AppDataDao appDataDao();

    public abstract BookmarkDao bookmarkDao();

    public abstract TimerDao timerDao();

    /**
     * One database for the process. Main-thread queries are allowed: DetailFragment's bookmark
     * buttons query on the main thread.
     */
    public static RoomDB getInstance(Context context) {
        if (instance == null) {
            synchronized (RoomDB.class) {
                if (instance == null) {
                    // The application context keeps the shared instance from holding an Activity;
                    // the database file is named solrabex.db.
                    instance = Room.databaseBuilder(context.getApplicationContext(), RoomDB.class, "solrabex.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
