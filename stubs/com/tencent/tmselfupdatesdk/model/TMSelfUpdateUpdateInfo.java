// Stand-in for TMSelfUpdateSDK's update answer (com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo).
// Called members only; updateMethod 0 is "no update", 1 and 2 are updates.
package com.tencent.tmselfupdatesdk.model;

public class TMSelfUpdateUpdateInfo {
    public String versionname;
    public int versioncode;
    private final int status;
    private final int updateMethod;
    private final long newApkSize;
    private final long patchSize;
    private final String updateDownloadUrl;

    public TMSelfUpdateUpdateInfo(int status, int updateMethod, long newApkSize, long patchSize,
                                  String updateDownloadUrl, String versionname, int versioncode) {
        this.status = status;
        this.updateMethod = updateMethod;
        this.newApkSize = newApkSize;
        this.patchSize = patchSize;
        this.updateDownloadUrl = updateDownloadUrl;
        this.versionname = versionname;
        this.versioncode = versioncode;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public long getNewApkSize() {
        return newApkSize;
    }

    public long getPatchSize() {
        return patchSize;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    @Override
    public String toString() {
        return "TMSelfUpdateUpdateInfo{status=" + status + ", updateMethod=" + updateMethod + ", versionname="
                + versionname + ", versioncode=" + versioncode + "}";
    }
}
