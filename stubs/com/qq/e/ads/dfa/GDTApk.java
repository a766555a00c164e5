package com.qq.e.ads.dfa;

/**
 * Stand-in for the GDT ad SDK, not rebuilt: an apk the SDK has downloaded.
 */
public class GDTApk {
    private final String packageName;
    private final String appName;
    private final String logoUrl;

    public GDTApk(String packageName, String appName, String logoUrl) {
        this.packageName = packageName;
        this.appName = appName;
        this.logoUrl = logoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
