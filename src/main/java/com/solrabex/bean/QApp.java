package com.solrabex.bean;

import android.app.Application;

import com.solrabex.until.Constant;

import lombok.Getter;
import lombok.Setter;

/**
 * The application: holds the app data (ad switch, ad unit, versions) that MainActivity reads from
 * the database and the API. onCreate starts it from Constant's defaults.
 */
@Getter
@Setter
public class QApp extends Application {
    private String showAd;
    private String aboutAd;
    private String adCode;
    private String apVersion;
    private String stopOldVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        // These values hold until MainActivity sets them from the stored row or from the server's
        // data.
        showAd = Constant.SHOW_AD;
        aboutAd = Constant.ABOUT_AD;
        adCode = Constant.AD_CODE;
        apVersion = Constant.AP_VERSION;
        stopOldVersion = Constant.STOP_OLD_VERSION;
    }
}
