package com.prisavia.update;

import java.io.File;

import com.prisavia.update.core.UpdateManager;

import app.logging2.AppLog;

/**
 * Static facade over the UpdateManager singleton. Download callbacks go to every listener added
 * through addDownloadListener.
 */
public class PrisaviaUpdater {
    private static final String TAG = "PrisaviaUpdate";

    /**
     * 检查更新
     *
     * @param listener listener
     */
    public static void checkUpdate(UpdateCheckListener listener) {
        // Wraps the caller's listener so each result or error is logged. A null listener is
        // accepted; the outcome is then only logged.
        UpdateManager.getInstance().checkUpdate(new UpdateCheckListener() {
            @Override
            public void onResult(UpdateInfo updateInfo) {
                AppLog.debug(TAG, "checkUpdate onResult: %s", updateInfo);
                if (listener != null) {
                    listener.onResult(updateInfo);
                }
            }

            @Override
            public void onError(Throwable error) {
                AppLog.warn(TAG, "checkUpdate onError: %s", error.getMessage());
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * 检查该版本是否刚升级完
     *
     * @return true - 要执行升级后任务
     */
    public static boolean wasJustUpdated() {
        return UpdateManager.getInstance().wasJustUpdated();
    }

    /**
     * 添加下载监听
     *
     * @param listener listener
     */
    public static void addDownloadListener(
            DownloadListener listener) {
        UpdateManager.getInstance().addListener(listener);
    }

    /**
     * 开始下载
     *
     * @param updateInfo 更新信息
     *                   <p>在收到{@link UpdateCheckListener#onResult(UpdateInfo)}中更新信息，判断updateAvailable为true后获取到的即可用</p>
     *                   <p>若不符合要求的更新信息在此传入，则通过{@link DownloadListener#onDownloadError(UpdateInfo, Throwable)}失败回调，失败原因为"invalid update info"</p>
     */
    public static void startDownload(UpdateInfo updateInfo) {
        // Only an UpdateInfo returned by checkUpdate with updateAvailable true passes. Anything
        // else, including null, fails synchronously through onDownloadError.
        UpdateManager.getInstance().startDownload(updateInfo);
    }

    /**
     * 移除下载监听
     *
     * @param listener listener
     */
    public static void removeDownloadListener(
            DownloadListener listener) {
        UpdateManager.getInstance().removeListener(listener);
    }

    /**
     * 检查更新回调
     */
    public interface UpdateCheckListener {
        /**
         * 检查更新成功
         *
         * @param updateInfo <p>更新信息<p>
         */
        void onResult(UpdateInfo updateInfo);

        /**
         * 检查更新失败
         *
         * @param error 失败原因
         */
        void onError(Throwable error);
    }

    /**
     * 下载回调
     */
    public interface DownloadListener {
        /**
         * 下载失败
         *
         * @param updateInfo 更新信息
         * @param error      失败原因
         */
        void onDownloadError(UpdateInfo updateInfo, Throwable error);

        /**
         * 下载进度变化
         *
         * @param updateInfo 更新信息
         * @param progress   下载进度，范围 [0,1]
         */
        void onDownloadProgress(UpdateInfo updateInfo, float progress);

        /**
         * 下载成功(此时会自动安装apk)
         *
         * @param updateInfo 更新信息
         * @param apkFile    apk文件
         */
        void onDownloadSuccess(UpdateInfo updateInfo, File apkFile);
    }
}
