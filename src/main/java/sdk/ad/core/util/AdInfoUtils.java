/*
 * True only when the ad and its app info are both non-null.
 */
package sdk.ad.core.util;

import sdk.ad.ui.model.AdInfo;

/**
 * 广告数据判断
 */
public class AdInfoUtils {

    /**
     * @return 广告带有应用信息时为 true
     */
    public static boolean shouldShowAppInfo(AdInfo adInfo) {
        return adInfo != null && adInfo.getAppInfo() != null;
    }
}
