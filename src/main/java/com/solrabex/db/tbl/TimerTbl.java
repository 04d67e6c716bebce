/*
 * Room entity "timer" holding one timer as hour, minute and checked state, all Strings; Lombok
 * generates the accessors, equals, hashCode, toString and the all-fields constructor.
 */
package com.solrabex.db.tbl;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@Entity(tableName = "timer")
public class TimerTbl {
    @PrimaryKey
    private int id;

    @ColumnInfo(name = "timeH")
    private String timeH;

    @ColumnInfo(name = "timeM")
    private String timeM;

    @ColumnInfo(name = "checked")
    private String checked;
}
