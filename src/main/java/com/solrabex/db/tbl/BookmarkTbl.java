package com.solrabex.db.tbl;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One row per listened or bookmarked item, keyed by the channel (column "url") and the item id
 * (column "type"). mark is "1" for a bookmark and "0" otherwise; lastReadIndex 0 means never played.
 */
@Data
@AllArgsConstructor
@Entity(tableName = "BookmarkTbl", primaryKeys = {"url", "type"})
public class BookmarkTbl {
    // Field names differ from column names: channel is stored as "url" and id as "type". SQL must
    // use the column names.
    @ColumnInfo(name = "url")
    private String channel;

    @ColumnInfo(name = "type")
    private String id;

    @ColumnInfo(name = "mark")
    private String mark;

    @ColumnInfo(name = "markTime")
    private Date markTime;

    // A primitive, so a row read back always has a number here, 0 at the least.
    @ColumnInfo(name = "lastReadIndex")
    private int lastReadIndex;

    @ColumnInfo(name = "lastReadTime")
    private Date lastReadTime;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "author")
    private String author;

    @ColumnInfo(name = "count")
    private int count;
}
