/*
 * Holds fixed app details for an app ad. AppInfoDialog shows privacy, permissions and introduction
 * as its three tabs, in that order.
 */
package sdk.ad.ui.model;

/**
 * 应用信息
 */
public class AppInfo {

    private final String developer;
    private final String appName;
    private final String versionName;
    private final String privacy;
    private final String permissions;
    private final String introduction;

    /**
     * @param privacy      隐私政策
     * @param permissions  权限说明
     * @param introduction 应用介绍
     */
    public AppInfo(String developer, String appName, String versionName, String privacy, String permissions,
                   String introduction) {
        // The last three arguments are all Strings in the order privacy, permissions,
        // introduction, so swapping two compiles but shows the wrong tab text.
        this.developer = developer;
        this.appName = appName;
        this.versionName = versionName;
        this.privacy = privacy;
        this.permissions = permissions;
        this.introduction = introduction;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getIntroduction() {
        return introduction;
    }
}
