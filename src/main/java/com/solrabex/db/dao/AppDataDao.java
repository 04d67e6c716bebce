/*
 * Declares the Room data-access contract for AppDataTbl: read every row, rows for a set of ids or
 * one row by id, and insert, delete, update and clear-table operations that return new row ids or
 * affected-row counts.
 */
package com.solrabex.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solrabex.db.tbl.AppDataTbl;

import java.util.List;

@Dao
public interface AppDataDao {

    @Query("SELECT * FROM AppDataTbl")
    List<AppDataTbl> getAll();

    @Query("SELECT * FROM AppDataTbl WHERE id IN (:ids)")
    List<AppDataTbl> loadAllByIds(int[] ids);

    @Query("SELECT * FROM AppDataTbl WHERE id = :id")
    AppDataTbl getOneById(int id);

    @Insert
    long insert(AppDataTbl appData);

    @Insert
    long[] insertAll(AppDataTbl... appData);

    @Delete
    int delete(AppDataTbl appData);

    @Delete
    int deletes(AppDataTbl... appData);

    @Update
    int update(AppDataTbl appData);

    @Update
    int updateAll(AppDataTbl... appData);

    @Query("DELETE FROM AppDataTbl")
    int deleteALL();


}
