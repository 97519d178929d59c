// Stand-in for TMSelfUpdateSDK's APK update manager (com.tencent.tmselfupdatesdk.module.apkupdate). Called members only.
package com.tencent.tmselfupdatesdk.module.apkupdate;

public final class ApkUpdateManager {
    private static final ApkUpdateManager instance = new ApkUpdateManager();

    public static ApkUpdateManager getInstance() {
        return instance;
    }

    public void destory() {
    }
}
