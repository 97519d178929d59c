/*
 * Holds one installed package's name, label, install and update times and version name, all as
 * strings, as built by DeviceInfo.getPackageDetails through the five-argument constructor. The tag
 * and extra info fields stay null until their setters are called. No accessor validates or
 * converts its value.
 */
package com.norvabex.sspsdk.b;

class AppPackageInfo {
    private String packageName;
    private String appName;
    private String firstInstallTime;
    private String lastUpdateTime;
    private String versionName;
    private String extraInfo;
    private String tag;

    public AppPackageInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * DeviceInfo.getPackageDetails passes the times as decimal strings of epoch milliseconds. It
     * builds versionName with String.valueOf, so a missing version name arrives as the text "null"
     * rather than a null reference.
     */
    public AppPackageInfo(
            String packageName,
            String appName,
            String firstInstallTime,
            String lastUpdateTime,
            String versionName) {
        this.packageName = packageName;
        this.appName = appName;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.versionName = versionName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getTag() {
        return tag;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
