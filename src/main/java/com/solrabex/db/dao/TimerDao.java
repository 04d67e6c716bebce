package com.solrabex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solrabex.db.tbl.TimerTbl;

@Dao
public interface TimerDao {

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM timer WHERE id = :id")
    TimerTbl getOneById(int id);

    /**
     * Returns the row only while its checked flag is "1", else null.
     */
    @Query("SELECT * FROM timer WHERE id = :id AND checked = '1'")
    TimerTbl getCheckedOneById(int id);

    /**
     * Aborts on an existing id rather than replacing the row.
     */
    @Insert
    long insert(TimerTbl timer);

    /**
     * Matches on id and returns the rows changed, 0 when the id is absent.
     */
    @Update
    int update(TimerTbl timer);
}
