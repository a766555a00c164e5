/*
 * Value object for an apk downloaded through an ad; its identity rests only on the package name,
 * so hash sets keyed by it hold one entry per package.
 */
package com.special.common;

import android.text.TextUtils;

/**
 * An apk downloaded through an ad, as stored in AppPrefs' download set. Two beans are equal when
 * they name the same package.
 */
public class AppDownloadBean {
    /**
     * The constructor sets appName and logoUrl, and packageName, source and addTime are set
     * afterwards; name and appLogo are never assigned in this class, so they read null.
     */
    private String appName;
    private String name;
    private String appLogo;
    private String logoUrl;
    private String packageName;
    private String source;
    private long addTime;

    public AppDownloadBean(String appName, String logoUrl) {
        this.appName = appName;
        this.logoUrl = logoUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return name;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Changing the package name after the bean is in a hash set changes its hash, so set the name
     * before adding the bean.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null package names as equal, so all beans without a package
        // count as one entry.
        return o instanceof AppDownloadBean && TextUtils.equals(packageName, ((AppDownloadBean) o).packageName);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null package hashes to 0, since all null-package beans compare
        // equal.
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        // Example: package "com.x" with app name "Foo" gives "com.x/Foo"; a missing package prints
        // as "null/Foo".
        return packageName + "/" + appName;
    }
}
