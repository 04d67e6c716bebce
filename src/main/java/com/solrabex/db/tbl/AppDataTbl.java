/*
 * Room entity for a single row of app settings: ad visibility, ad text, ad unit code, app version
 * and a flag for stopping old versions, each a nullable String column.
 */
package com.solrabex.db.tbl;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "AppDataTbl". Every setting is held as a String, so flags such as showAd are compared
 * as text by readers, for example against "1".
 */
@Entity(tableName = "AppDataTbl")
public class AppDataTbl {
    /**
     * Plain primary key with no autoGenerate, so the caller chooses the id; nothing in this class
     * assigns one.
     */
    @PrimaryKey
    private int id;
    @ColumnInfo(name = "show_ad")
    private String showAd;
    @ColumnInfo(name = "about_ad")
    private String aboutAd;
    @ColumnInfo(name = "ad_code")
    private String adCode;
    @ColumnInfo(name = "ap_version")
    private String apVersion;
    /**
     * Stored as text like the other columns; nothing in this class interprets its value.
     */
    @ColumnInfo(name = "stop_old_version")
    private String stopOldVersion;

    /**
     * Room can build rows through this constructor because its parameter names match the fields;
     * every value is assigned unchanged, so a null argument stays null.
     */
    public AppDataTbl(int id, String showAd, String aboutAd, String adCode, String apVersion, String stopOldVersion) {
        this.id = id;
        this.showAd = showAd;
        this.aboutAd = aboutAd;
        this.adCode = adCode;
        this.apVersion = apVersion;
        this.stopOldVersion = stopOldVersion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShowAd() {
        return showAd;
    }

    public void setShowAd(String showAd) {
        this.showAd = showAd;
    }

    public String getAboutAd() {
        return aboutAd;
    }

    public void setAboutAd(String aboutAd) {
        this.aboutAd = aboutAd;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getApVersion() {
        return apVersion;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public String getStopOldVersion() {
        return stopOldVersion;
    }

    public void setStopOldVersion(String stopOldVersion) {
        this.stopOldVersion = stopOldVersion;
    }
}
