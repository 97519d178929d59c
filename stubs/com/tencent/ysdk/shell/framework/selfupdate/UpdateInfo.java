// Stand-in for the YSDK self-update info (com.tencent.ysdk.shell.framework.selfupdate.UpdateInfo). Called members only.
package com.tencent.ysdk.shell.framework.selfupdate;

public class UpdateInfo {
    private UpdateState state;
    private final long apkSize;
    private final long patchSize;
    private final String downloadUrl;
    private final String versionName;
    private final int versionCode;

    UpdateInfo(UpdateState state, long apkSize, long patchSize, String downloadUrl, String versionName, int versionCode) {
        this.state = state;
        this.apkSize = apkSize;
        this.patchSize = patchSize;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public UpdateState getState() {
        return state;
    }

    void setState(UpdateState state) {
        this.state = state;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
