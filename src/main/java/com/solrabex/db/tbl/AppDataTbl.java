package com.solrabex.db.tbl;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "app_data". Every setting is held as a String, so flags such as showAd are compared
 * as text by readers, for example against "1".
 */
@Entity(tableName = "app_data")
public class AppDataTbl {
    @PrimaryKey
    private int id;
    @ColumnInfo(name = "showAd")
    private String showAd;
    @ColumnInfo(name = "aboutAd")
    private String aboutAd;
    @ColumnInfo(name = "adCode")
    private String adCode;
    @ColumnInfo(name = "apVersion")
    private String apVersion;
    @ColumnInfo(name = "stopOldVersion")
    private String stopOldVersion;

    /**
     * Room can build rows through this constructor because each parameter name matches a field.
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
