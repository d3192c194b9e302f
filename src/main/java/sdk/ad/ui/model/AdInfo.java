/*
 * Holds an ad's id and its app info, null for non-app ads; both are fixed at construction.
 */
package sdk.ad.ui.model;

/**
 * 广告数据
 */
public class AdInfo {

    private final String adId;
    private final AppInfo appInfo;

    /**
     * @param appInfo 应用信息，非应用广告为 null
     */
    public AdInfo(String adId, AppInfo appInfo) {
        this.adId = adId;
        this.appInfo = appInfo;
    }

    public String getAdId() {
        return adId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
