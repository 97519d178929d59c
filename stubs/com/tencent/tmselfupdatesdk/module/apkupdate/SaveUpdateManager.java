// Stand-in for TMSelfUpdateSDK's app-store (YYB) update manager (com.tencent.tmselfupdatesdk.module.apkupdate).
// Called members only. The store app is never installed here (state 1); nothing is downloaded.
package com.tencent.tmselfupdatesdk.module.apkupdate;

import android.content.Context;

import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;

public final class SaveUpdateManager {
    private static final SaveUpdateManager instance = new SaveUpdateManager();
    private YYBDownloadListener yybListener;
    private ITMSelfUpdateListener selfUpdateListener;

    public static SaveUpdateManager getInstance() {
        return instance;
    }

    public int init(Context context, String scene, String channelId, String yybChannelId) {
        return 0;
    }

    public void registerListener(YYBDownloadListener listener) {
        yybListener = listener;
    }

    public void registerListener(ITMSelfUpdateListener listener) {
        selfUpdateListener = listener;
    }

    public void unregisterListener() {
        yybListener = null;
        selfUpdateListener = null;
    }

    public void setCutEocdMd5(String md5) {
    }

    public int checkYYBInstallState() {
        return 1;
    }

    public void checkYYBDownloaded() {
    }

    public int startSaveUpdate() {
        return 1;
    }

    public void startDownloadYYB(boolean silent) {
        if (yybListener != null) yybListener.onDownloadYYBStateChanged("", 5, -1, "no app store download");
    }

    public void startYYBInstallIfDownloaded() {
    }

    public void cancelYYBDownload() {
    }

    public boolean needJumpToYYB() {
        return false;
    }

    public void destroy() {
        unregisterListener();
    }
}
