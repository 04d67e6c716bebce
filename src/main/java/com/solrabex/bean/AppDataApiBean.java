package com.solrabex.bean;

import lombok.Data;

/**
 * Gson bean of 1.0/appdata.json; every value is a String, as in AppDataTbl.
 */
@Data
public class AppDataApiBean {
    /**
     * Gson matches JSON keys to these field names, so renaming a field stops it being filled.
     */
    private String showAd;
    private String aboutAd;
    private String adCode;
    private String apVersion;
    private String stopOldVersion;
}
