/*
 * Shared launch flow for the download handlers. tryLaunch() asks the subclass for a LaunchResult
 * and returns false when it is invalid, so the caller can try another handler. Otherwise it
 * records this handler's download type on the config, creates or updates the config's DownloadDao
 * row, reports a download event where needed, and finally calls the subclass's launch().
 */
package com.norvabex.sspsdk.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.util.AppContext;

import java.util.HashMap;

/**
 * Launch handler related to current file.
 */
abstract class BaseLaunchHandler implements LaunchHandler {
    /** Context of application. */
    protected Context context;
    /**
     * The type this handler was created for; it is written into the config as its real dt and sent
     * with the download event.
     */
    protected int downloadType;

    protected BaseLaunchHandler(int downloadType) {
        this.context = AppContext.getContext();
        this.downloadType = downloadType;
    }

    @Override
    public boolean tryLaunch(@NonNull ApkDownloadConfig downloadInfo) {
        LaunchHandler.LaunchResult launchInfo = buildLaunchInfo(downloadInfo);
        if (!launchInfo.valid) {
            return false;
        }

        downloadInfo.setRealDt(downloadType);
        int realDt = downloadType;
        // The existing row is looked up by apk name.
        ApkDownloadConfig apkDownloadInfo = DownloadDao.getInstance(context).queryConfig(downloadInfo.getApkName());
        final HashMap<ExtraKey, Object> custom = new HashMap<>();
        custom.put(ExtraKey.KEY_DOWNLOAD_TYPE, realDt);
        // With no row yet, the config is inserted and one download event is reported.
        if (apkDownloadInfo == null) {
            DownloadDao.getInstance(context).insertConfig(downloadInfo);
            // pingback
            AdEventTracker.getInstance().reportDownloadEvent(
                    downloadInfo.getDownloadKey(), downloadInfo.getDownloadConfig(), AdEvent.AD_EVENT_DOWNLOAD, custom);
        } else {
            // A row whose event type is 5 or 0 is moved to 9 and the event is reported again; any
            // other row only has its dt synced when it differs.
            if (apkDownloadInfo.getDbEventType() == 5
                    || apkDownloadInfo.getDbEventType() == 0) {
                apkDownloadInfo.setDbEventType(9);
                DownloadDao.getInstance(context).updateConfig(apkDownloadInfo);
                // pingback
                AdEventTracker.getInstance().reportDownloadEvent(
                        downloadInfo.getDownloadKey(), downloadInfo.getDownloadConfig(), AdEvent.AD_EVENT_DOWNLOAD, custom);
            } else {
                if (apkDownloadInfo.getRealDt() != downloadInfo.getRealDt()) {
                    apkDownloadInfo.setRealDt(downloadInfo.getRealDt());
                    DownloadDao.getInstance(context).updateConfig(apkDownloadInfo);
                }
            }
        }

        // 拉起应用
        boolean launchResult = launch(launchInfo);

        downloadInfo.toDebugString();

        // A false result from launch() lets the caller fall through to the next handler, but the
        // DB row and event above are already written by then.
        return launchResult;
    }
}
