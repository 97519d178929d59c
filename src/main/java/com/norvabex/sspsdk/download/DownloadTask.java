/*
 * Downloads one apk for an ad download config, restoring progress from its DownloadDao row and the
 * partial file on disk. Progress, failure and completion are reported to a DownloadReporter on the
 * callback executor. attach() must run first, because it sets info, key and listener and restores
 * the counters. start() posts runDownload() to the worker executor, which prepares sizes and the
 * DB row, then polls a DownloadThread every 200 ms, restarting it after failures. Polling ends
 * when the thread completes or the control field state asks to pause or stop; on completion
 * verifyApkFile() checks the file is an apk, while every failure goes through fail().
 */
package com.norvabex.sspsdk.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.net.HttpClient2;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Apk download task.
 */
public class DownloadTask {
    private static final String TAG = "ssp_downloader";
    /**
     * Message from the latest fetchContentLength() call, appended to a code:2 failure; being
     * static, it holds one value for all tasks.
     */
    private static String lastError;
    private final Context context;
    /**
     * Target apk file; set by attach() on restore and rebuilt by runDownload() from the config's
     * file name.
     */
    File saveFile;
    /**
     * listener, info and downloadKey are set by attach() and read directly by the notifier
     * runnables.
     */
    DownloadReporter listener;
    ApkDownloadConfig info;
    String downloadKey;
    /**
     * Download directory from WebViewUtils; when it is null, start() fails at once with code 0.
     */
    private final File saveDir;
    private final DownloadDao store;
    /**
     * The current worker thread, replaced whenever the previous one failed or was cancelled
     * without completing.
     */
    private DownloadThread downloadThread;
    /**
     * status: 0-idle; 1-downloading; 2-paused; 3-download fail; 5-apk found.
     */
    private int status = 0;
    /**
     * state: 0-idle; 1-running; 2-paused; 3-stop.
     */
    int state = 0;
    /**
     * Bytes written so far; the download thread adds to it through addDownloadedBytes(), and the
     * polling loop reads it.
     */
    private long downloadedBytes = 0;
    /**
     * Byte count at the previous poll, used to compute speed over a single poll interval.
     */
    private long lastDownloadedBytes = 0;
    /**
     * Get file size from header, total bytes of the file.
     */
    private long totalBytes = 0;
    /** configInfo loaded from DB successfully . */
    private boolean restored = false;
    /**
     * Held for the whole of a runDownload() call started by start().
     */
    private final Lock taskLock = new ReentrantLock();

    public DownloadTask(Context context) {
        this.context = context;
        this.saveDir = WebViewUtils.getDownloadDir(context);
        this.store = DownloadDao.getInstance(context);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Restore happens only when a DB row exists for the key, a download directory exists and the
     * file is still on disk. A row whose file is gone is deleted, and the config is reset to
     * status 0 so the next start begins fresh.
     */
    public void attach(@NonNull ApkDownloadConfig info, @NonNull DownloadReporter reporter) {
        this.info = info;
        this.downloadKey = info.getDownloadKey();
        this.listener = reporter;

        // 恢复下载任务信息
        ApkDownloadConfig apkDownloadInfo = store.queryConfig(downloadKey);
        if (apkDownloadInfo == null) {
            info.setStatus(0);
        } else {
            if (saveDir == null) {
                info.setStatus(0);
            } else {
                saveFile = new File(saveDir, apkDownloadInfo.resolveFileName());
                if (saveFile.exists()) {
                    // 更新下载已完成的字节数和文件总大小
                    downloadedBytes = saveFile.length();
                    totalBytes = apkDownloadInfo.getFileSize();
                    // 状态为下载完成, 更新缓冲状态
                    if (apkDownloadInfo.getStatus() == 5) {
                        status = 5;
                    }
                    long t = totalBytes, c = downloadedBytes;
                    // feedback progress to UI
                    if (listener != null && this.info != null) {
                        // Posts the restored sizes so the UI can show progress before any download
                        // starts.
                        TaskExecutor.callbackExecutor().execute(new ProgressNotifier(this, t, c));
                    }

                    // 对内存中DownloadInfo赋值, 更新DB
                    info.setDownloadUrl(apkDownloadInfo.getDownloadUrl());
                    // The DB row wins over the fresh config for URL, status, sizes and dt, so the
                    // restored state drives the next runDownload().
                    info.setStatus(apkDownloadInfo.getStatus());
                    info.setFileName(apkDownloadInfo.resolveFileName());
                    info.setFileSize(apkDownloadInfo.getFileSize());
                    info.setDownloadLength(apkDownloadInfo.getDownloadLength());
                    info.setRealDt(apkDownloadInfo.getRealDt());
                    // 更新DB
                    store.updateConfig(info);

                    // 本地获取download信息成功
                    restored = true;
                } else {
                    // A row without its file is dropped, so the next start downloads from scratch.
                    store.deleteConfig(downloadKey);
                    info.setStatus(0);
                }
            }
        }
    }

    public int getState() {
        return state;
    }

    public boolean isRestored() {
        return restored;
    }

    /**
     * Requests a pause by setting state to 2; the polling loop notices within one 200 ms poll,
     * cancels the thread and saves status 2. A finished download (status 5) ignores the call. The
     * ratio is a percentage: for example, 250 of 1000 bytes gives 0.25 * 1000 / 10 = 25.0.
     */
    public void cancel() {
        if (status != 5) {
            state = 2;
            float ratio = ((float) downloadedBytes / (float) totalBytes * 1000.0F) / 10.0F;
            if (listener != null && info != null) {
                // notify the pause with the current ratio
                TaskExecutor.callbackExecutor().execute(new ProgressReporter(this, ratio));
            }
        }
    }

    public void start() {
        if (saveDir == null) {
            fail("code:0;msg:dir_null");
            return;
        }

        if (!saveDir.exists() && !saveDir.mkdirs()) {
            fail("code:1;msg:dir_fail");
            return;
        }

        // Set before the work is posted, so a pause or stop issued before the worker runs is still
        // seen by the loop.
        state = 1;
        TaskExecutor.workerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // tryLock returns at once if another run holds the lock, so an overlapping start
                // is dropped instead of queued.
                if (taskLock.tryLock()) {
                    try {
                        runDownload(DownloadTask.this);
                    } finally {
                        taskLock.unlock();
                    }
                }
            }
        });
    }

    /**
     * Worker body that takes the task explicitly. It returns early if a download is already
     * running, opens the app if it is installed, and reuses an existing finished file. Otherwise
     * it prepares sizes and the DB row, then polls the download thread until it completes, is
     * paused or stopped, or runs out of retries.
     */
    static void runDownload(DownloadTask holder) {
        // 状态为downloading, 不再响应下载任务
        if (holder.status == 1) {
            return;
        }

        // 已安装, 跳过下载
        if (WebViewUtils.isAppInstalled(holder.info.getApkName())) {
            // An installed package ends the run without changing status, so no download or event
            // happens.
            WebViewUtils.launchApp(AppContext.getContext(), holder.info.getApkName());
            return;
        }

        // apk存在, 跳过下载
        int status = holder.status;
        if (status == 5) {
            File file = holder.saveFile;
            if (file != null && file.exists()) {
                // A finished file still on disk is only rescanned on the callback executor; the
                // download is not repeated.
                TaskExecutor.callbackExecutor().execute(new CacheCleanTask(holder));
                return;
            }
        }

        // 初始化下载状态
        holder.status = 1;
        // The path is rebuilt from the current config, which attach() may have updated from the
        // DB.
        holder.saveFile = new File(holder.saveDir, holder.info.resolveFileName());
        Logger.log(TAG, holder.downloadKey, ",prepareDownload begin status:",
                holder.info.getStatus(), ",saveFile.path = " + holder.saveFile.getPath());

        // 1: insert DB; 2: update DB
        int dbEvent = 0;
        // A paused config (status 2) already has a row, so it is updated rather than inserted.
        if (holder.info.getStatus() == 2) {
            dbEvent = 2;
        }

        long contentLength;
        // Each break leaves contentLength at 0 when the size can't be fetched; the check after the
        // block turns that into a code:2 failure carrying lastError.
        prepare:
        {
            // Status 0 means a fresh download: any old file is deleted, the size is fetched, a
            // download event is reported and a new row is inserted.
            if (holder.info.getStatus() == 0) {
                // 初始化下载/再次下载, 重置下载大小
                if (holder.saveFile.exists()) {
                    holder.saveFile.delete();
                }
                // 清空已下载字节数
                holder.downloadedBytes = 0;
                // 从url获取文件字节数
                holder.totalBytes = fetchContentLength(holder.info.getDownloadUrl());
                if (holder.totalBytes <= 0) {
                    contentLength = 0;
                    break prepare;
                }
                HashMap<ExtraKey, Object> custom = new HashMap<>();
                custom.put(ExtraKey.KEY_DOWNLOAD_TYPE, "0");
                custom.put(ExtraKey.KEY_DOWNLOAD_CUSTOM_INFO,
                        "dw:0;apk:" + holder.info.getApkName() + ";scene:" + holder.info.getInstallState());
                AdEventTracker.getInstance().reportDownloadEvent(
                        holder.downloadKey, holder.info.getDownloadConfig(), AdEvent.AD_EVENT_DOWNLOAD, custom);
                dbEvent = 1;
            } else {
                // Other statuses resume. If the partial file has vanished, the count restarts at
                // zero, and the size is refetched only when no total is known yet.
                if (!holder.saveFile.exists()) {
                    // 文件被删除, 重置已下载字节数
                    holder.downloadedBytes = 0;
                    if (holder.totalBytes <= 0) {
                        // 读取文件总大小
                        holder.totalBytes = fetchContentLength(holder.info.getDownloadUrl());
                        if (holder.totalBytes <= 0) {
                            contentLength = 0;
                            break prepare;
                        }
                    }
                    dbEvent = 2;
                }
            }

            // 更新下载状态/文件大小, 准备写入DB
            holder.info.setFileSize(holder.totalBytes);
            holder.info.setStatus(1);
            // 更新db
            if (dbEvent == 1) {
                holder.store.insertConfig(holder.info);
            } else if (dbEvent == 2) {
                holder.store.updateConfig(holder.info);
            }

            long fileSize = holder.totalBytes;
            long downloadSize = holder.downloadedBytes;
            // feedback progress to UI
            if (holder.listener != null && holder.info != null) {
                TaskExecutor.callbackExecutor().execute(new ProgressNotifier(holder, fileSize, downloadSize));
            }
            contentLength = holder.totalBytes;
        }

        Logger.log(TAG, holder.downloadKey, ",prepareDownload begin file size:", contentLength,
                ",download size:", holder.downloadedBytes);

        // 文件大小未知
        if (contentLength <= 0) {
            holder.fail("code:2;msg:" + lastError);
            return;
        }

        try {
            long downloadTime;
            // Speed is measured per poll: lastDownloadedBytes and downloadTime are reset after
            // each report.
            holder.lastDownloadedBytes = holder.downloadedBytes;
            downloadTime = System.currentTimeMillis();

            // new thread to download
            boolean downloading = holder.downloadedBytes < holder.totalBytes;
            int retry = 0;

            while (downloading) {
                // A pause request (state 2) cancels the thread, saves status 2 in memory and in
                // the DB, and ends the run. The partial file and row are kept, so a later start
                // resumes.
                if (holder.state == 2) {
                    // 状态已上报一次即可
                    if (holder.status == 2) {
                        return;
                    }
                    if (holder.downloadThread != null) {
                        holder.downloadThread.cancel();
                    }
                    holder.status = 2;
                    holder.info.setStatus(2);
                    holder.store.updateConfig(holder.info);
                    return;
                }

                // A stop request (state 3) cancels the thread and discards both the row and the
                // partial file, so a later run restarts from zero bytes.
                if (holder.state == 3) {
                    if (holder.downloadThread != null) {
                        holder.downloadThread.cancel();
                    }

                    holder.status = 3;
                    // 下载停止后删除temp文件
                    holder.store.deleteConfig(holder.downloadKey);
                    holder.saveFile.delete();
                    return;
                }

                // 下载线程状态启动/停止
                if (holder.downloadThread == null || (!holder.downloadThread.isCompleted()
                        && (holder.downloadThread.isFailed() || holder.downloadThread.isCancelled()))) {
                    // Only failures count toward the limit; cancellations restart freely. Because
                    // the check is retry++ > 3, failures seen with retry 0, 1, 2 and 3 each
                    // restart the thread, and the fifth failure breaks out, so the size check
                    // below reports http_err.
                    if (holder.downloadThread != null && holder.downloadThread.isFailed()) {
                        // 限制重试次数
                        if (retry++ > 3) {
                            break;
                        }
                    }
                    holder.downloadThread = new DownloadThread(holder,
                            holder.info.getDownloadUrl(), holder.saveFile, holder.totalBytes, holder.downloadedBytes);
                    holder.downloadThread.setPriority(Thread.NORM_PRIORITY);
                    holder.downloadThread.start();
                }

                // 下载状态 & 回调UI
                long loadedBytes = holder.downloadedBytes;
                // Percentage of the total: for example, 512 of 2048 bytes gives 0.25 * 1000 / 10 =
                // 25.0.
                float ratio = (float) loadedBytes / holder.totalBytes * 1000.0F / 10.0F;
                float seconds = (System.currentTimeMillis() - downloadTime) / 1000.0F;
                // KB/s truncated to one decimal. For example, 35000 bytes in 0.2 s gives 175000 /
                // 1024 * 10 = 1708.98, cast to 1708, then divided by 10 to give 170.8.
                float speed = seconds > 0.0F
                        ? (int) ((holder.downloadedBytes - holder.lastDownloadedBytes) / seconds / 1024.0F * 10.0F) / 10.0F
                        : 0.0F;

                // notifyProgress posts a report only while status is 1.
                holder.notifyProgress(loadedBytes, ratio, speed);

                holder.lastDownloadedBytes = holder.downloadedBytes;
                downloadTime = System.currentTimeMillis();

                // The 200 ms sleep sets both the poll rate and the speed interval; a pause or stop
                // takes effect at the next poll.
                Thread.sleep(200);

                // 轮询: 下载完成时退出轮询
                downloading = !holder.downloadThread.isCompleted();
            }

            // 文件已下载完毕, 更新下载状态为已下载
            if (holder.downloadedBytes == holder.totalBytes) {
                // The final 100% report goes out while status is still 1, because notifyProgress
                // drops reports once status changes.
                holder.notifyProgress(holder.downloadedBytes, 100F, 0F);

                holder.status = 5;
                // 记录包名/更新包状态(文件下载成功)
                String apkpath = holder.saveFile.getAbsolutePath();
                // verifyApkFile can still fail the task if the file does not parse as an apk.
                holder.verifyApkFile(apkpath);

                holder.saveFile.length();
            } else {
                // Reached when the loop ends with a byte count that differs from the total. This
                // happens after the retry limit (http_err if the last thread failed) or when a
                // completed thread leaves a size mismatch (file_size).
                Logger.log(TAG, holder.downloadKey, "file download failed.");
                // 下载失败
                holder.fail("code:3;msg:" +
                        (holder.downloadThread != null && holder.downloadThread.isFailed() ? "http_err" : "file_size"));
            }
        } catch (Exception ec) {
            Logger.log(TAG, holder.downloadKey, "file download exception.", ec);
            // Any exception, including an interrupted sleep, fails the task with code 4 and the
            // formatted message.
            holder.fail("code:4;msg:exec_err_" + AdViewUtils.formatMessage(ec.getMessage()));
        }
    }

    /**
     * Obtain file length by http request.
     *
     * @param downloadUrl property downloadUrl
     * @return long file length
     */
    private static long fetchContentLength(String downloadUrl) {
        HttpURLConnection urlConnection;
        long len = 0;
        // Cleared first, so lastError describes only this call.
        lastError = "";
        try {
            urlConnection = HttpClient2.openConnection(downloadUrl, "GET", 5000, null);

            // Only 2xx responses count; for any other code, lastError records it and 0 is
            // returned. For example, a 404 gives http_code_404.
            if (urlConnection == null ||
                    urlConnection.getResponseCode() < HttpURLConnection.HTTP_OK ||
                    urlConnection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                lastError = urlConnection == null ? "http_code_null" : "http_code_" + urlConnection.getResponseCode();
                return len;
            }

            // getContentLengthLong needs API 24 and returns -1 when the length is unknown, which
            // callers treat as a failure (<= 0). Older devices parse the header instead, where a
            // missing header throws, is caught, and leaves 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                len = urlConnection.getContentLengthLong();
            } else {
                String contentLength = urlConnection.getHeaderField("content-length");
                len = Long.parseLong(contentLength);
            }
        } catch (Exception e) {
            lastError = AdViewUtils.formatMessage(e.getMessage());
            Logger.log(TAG, "open HttpURLConnection failed.", e);
        }

        return len;
    }

    /**
     * Integer percent, 0 while the size is unknown; for example, 750 of 1000 bytes gives 75.
     */
    public int getProgress() {
        if (totalBytes > 0) {
            return (int) (downloadedBytes * 100 / totalBytes);
        }

        return 0;
    }

    /**
     * Adds up the number of bytes downloaded into
     * downloadedBytes.
     */
    protected synchronized void addDownloadedBytes(long delta) {
        // Runs under the task's monitor, so increments from concurrent callers are not lost.
        this.downloadedBytes += delta;
    }

    /**
     * Confirms the finished file parses as an apk through PackageManager.getPackageArchiveInfo; a
     * null result or an exception fails the task with code 5. Otherwise it reports the downloaded
     * event, stores the real package name and status 5, sends the path to the listener and rescans
     * the file.
     */
    private void verifyApkFile(String path) {
        String newPackageName = null;
        try {
            String realApkName;
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                //正常apk
                realApkName = packageInfo.packageName;
                newPackageName = realApkName;
            }
        } catch (Exception ex) {
            Logger.log(TAG, "getApkFileInfo: ", ex);
        }

        if (TextUtils.isEmpty(newPackageName)) {
            fail("code:5;msg:not_apk_file");
            return;
        }

        // Skipped when the config already has status 5, so the downloaded event is not sent twice.
        // The real package name is added only when it differs from the expected one.
        if (info.getStatus() != 5) {
            HashMap<ExtraKey, Object> custom = new HashMap<>(8);
            if (!TextUtils.equals(newPackageName, info.getApkName())) {
                custom.put(ExtraKey.KEY_REAL_APK_NAME, newPackageName);
            }
            custom.put(ExtraKey.KEY_DOWNLOAD_TYPE, "0");
            AdEventTracker.getInstance().reportDownloadEvent(
                    downloadKey, info.getDownloadConfig(), AdEvent.AD_EVENT_DOWNLOADED, custom);
        }

        info.setStatus(5);
        // From here on, the config carries the package name read from the file, which may differ
        // from the one it started with.
        info.setApkName(newPackageName);
        store.updateConfig(info);
        if (listener != null && info != null) {
            // 通知apk路径
            TaskExecutor.callbackExecutor().execute(new ApkFoundNotifier(this, path));
        }

        WebViewUtils.refreshFile(path);
    }

    /**
     * Posts a speed report only while status is 1. The runnable checks state again when it runs,
     * because a pause may arrive between posting and running.
     */
    private void notifyProgress(final long downloadBytes, final float ratio, final float speed) {
        if (listener == null || info == null) {
            return;
        }

        if (status == 1) {
            TaskExecutor.callbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (state != 2) {
                        listener.reportProgressSpeed(downloadKey,
                                info.getAppName(), info.getApkName(), downloadBytes, ratio, speed);
                    }
                }
            });
        }
    }

    /**
     * Marks the download failed and clears its traces: bytes, file and DB row are removed, and an
     * error event carrying the code/message string is reported. A pause (state 2) is kept, so
     * FailureNotifier stays silent; any other state becomes stopped.
     */
    private void fail(String errorDesp) {
        status = 3;
        if (state != 2) {
            state = 3;
        }
        info.setStatus(6);
        downloadedBytes = 0;
        if (saveFile != null) {
            saveFile.delete();
        }
        store.deleteConfig(downloadKey);

        // 通知下载失败
        if (listener != null && info != null) {
            TaskExecutor.callbackExecutor().execute(new FailureNotifier(this));
        }

        // pingback
        HashMap<ExtraKey, Object> custom = new HashMap<>();
        custom.put(ExtraKey.KEY_DOWNLOAD_CUSTOM_INFO, "dw:0;apk:" + info.getApkName() + ";");
        custom.put(ExtraKey.KEY_DOWNLOAD_MSG, errorDesp);
        AdEventTracker.getInstance().reportDownloadEvent(
                downloadKey, info.getDownloadConfig(), AdEvent.AD_EVENT_DOWNLOAD_ERROR, custom);
    }

    /**
     * Only requests a stop; the polling loop acts on it at its next poll.
     */
    public void stop() {
        state = 3;
    }
}
