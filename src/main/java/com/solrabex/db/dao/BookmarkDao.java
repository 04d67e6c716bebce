/*
 * Declares Room access to BookmarkTbl: read all rows, fetch one row whose url and type both match,
 * and insert, update or delete one bookmark at a time.
 */
package com.solrabex.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solrabex.db.tbl.BookmarkTbl;

import java.util.List;

@Dao
public interface BookmarkDao {

   @Query("SELECT * FROM BookmarkTbl")
   List<BookmarkTbl> getAll();

   @Query("SELECT * FROM BookmarkTbl WHERE url = :key AND type = :type")
   BookmarkTbl getOneByKey(String key, String type);

   @Insert
   long insert(BookmarkTbl bookmark);

   @Update
   int update(BookmarkTbl bookmark);

   @Delete
   int delete(BookmarkTbl bookmark);
}
