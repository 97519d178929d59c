/*
 * Checks every persisted download record against what is installed on the device. Installed APKs
 * with a tracked event type, or any installed APK when lcsw is on, are deleted from the database,
 * reported as installed, removed from the task map, announced to listeners as type 7 and
 * dispatched as an ActionClickListener. APKs not installed are resumed through downloadOrToggle,
 * but only on the first run and only while connected.
 */
package com.norvabex.sspsdk.core.download;

import com.norvabex.sspsdk.download.ApkDownloadConfig;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 刷新库中记录的下载任务<br><br>
 * 1，已安装：删库、上报安装事件、移除任务并通知<br>
 * 2，首次刷新且网络可用时：继续符合条件的未完成任务
 */
class TaskRefreshRunnable implements Runnable {
    final DownloadManager manager;

    TaskRefreshRunnable(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // compareAndSet runs first and short-circuits isConnected, so the first run uses up the
        // flag even when offline, and no later run resumes downloads.
        boolean connected = manager.refreshing.compareAndSet(true, false)
                && AppContext.isConnected();
        // The cast assumes queryAll returns an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<ApkDownloadConfig> cacheList = (ArrayList<ApkDownloadConfig>) manager.database.queryAll();

        for (ApkDownloadConfig config : cacheList) {
            String apkName = config.getApkName();
            int dt = config.getRealDt();
            DownloadProgress progress = new DownloadProgress(7, 100f);

            // 已安装
            if (WebViewUtils.isInstalled(apkName)) {
                String key = config.getDownloadKey();
                int eventType = config.getDbEventType();

                // && binds tighter than ||, so this reads (eventType not 0 and not 5) or lcsw on.
                // With lcsw on, installed records of types 0 and 5 are cleaned up too.
                if (eventType != 0 && eventType != 5
                        || SwitchConfig.isLcswEnabled()) {
                    manager.database.deleteConfig(key);// 安装完成后删库

                    HashMap<ExtraKey, Object> extras = new HashMap<>();
                    extras.put(ExtraKey.KEY_DOWNLOAD_TYPE, dt);
                    extras.put(ExtraKey.KEY_INSTALL_EVENT_TYPE, eventType);
                    AdEventTracker.getInstance().reportDownloadEvent(key, config.getDownloadConfig(),
                            AdEvent.AD_EVENT_INSTALLED, extras);

                    // 清理下载项
                    DownloadManager.removeTask(manager, key);
                    // 更新通知栏
                    manager.notifyListeners(key, config.getAppName(), progress);
                    ActionHandler handler = new ActionClickListener(config.getAppName(), apkName);
                    handler.setExtra(config.getExtra());
                    VideoStateListener.getInstance().dispatch(handler);
                }
            } else {
                // Resumption is skipped on every run but the first, and also when offline.
                if (!connected) {
                    continue;
                }
                // Only records with realDt of 2 or less and status 1 resume. Install state 1 is
                // set first, so the tracking event's scene field carries it.
                if (config.getRealDt() <= 2) {

                    if (config.getStatus() == 1) {
                        config.setInstallState(1);
                        manager.downloadOrToggle(config);// 继续未完成的下载
                    }
                }
            }
        }
    }
}
