/*
 * Writes each report as one info line under TAG; a null ad is written as ad=null.
 */
package sdk.ad.core.util;

import android.util.Log;

import sdk.ad.core.report.ReportEvent;
import sdk.ad.ui.model.AdInfo;

/**
 * 上报，每次一行日志
 */
public class ReportUtils {

    /**
     * Log readers, such as the tests, filter on this tag.
     */
    public static final String TAG = "AdReport";

    /**
     * 上报应用信息浮层显示
     */
    public static void reportAppInfoPopup(AdInfo adInfo, String source) {
        Log.i(TAG, "appInfoPopup ad=" + adId(adInfo) + " source=" + source);
    }

    /**
     * 上报点击
     */
    public static void reportClick(AdInfo adInfo, String appKey, ReportEvent event) {
        Log.i(TAG, "click ad=" + adId(adInfo) + " appKey=" + appKey + " " + event);
    }

    private static String adId(AdInfo adInfo) {
        return adInfo == null ? null : adInfo.getAdId();
    }
}
