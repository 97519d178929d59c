/*
 * Holds one update-check result as package-private fields that UpdateManager fills and reads. The
 * public fields are exposed through the UpdateInfo getters.
 */
package com.prisavia.update.core;

import com.prisavia.update.UpdateInfo;

class UpdateInfoImpl implements UpdateInfo {

    boolean updateAvailable;
    boolean forceUpdate;
    String title;
    String desc;
    String version;
    String extra;

    /**
     * The download URL and expected MD5 are not part of UpdateInfo. startDownload reads them here
     * and rejects the object when either one is empty.
     */
    String downloadUrl;
    String md5;

    @Override
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVersion() {
        return version;
    }

    /**
     * The URL and MD5 are left out of this text.
     */
    @Override
    public String toString() {
        return "UpdateInfo{" +
                "updateAvailable=" + updateAvailable +
                ", force=" + forceUpdate +
                ", version='" + version + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
