/*
 * Checks for an app update in a remotely loaded "app_update" config, then downloads, verifies and
 * installs the APK. checkUpdate parses the config into an UpdateInfoImpl and hands it to the
 * caller's listener. startDownload passes a usable result to the shared executor, which finds or
 * creates a DownloadTask keyed by an MD5 of the URL plus the checksum. The task reuses a verified
 * cached APK or downloads into a temp file, checks its MD5, copies it into the APK directory,
 * launches the installer and saves the target version, which wasJustUpdated reads once. Download
 * listeners sit in one lock-guarded list.
 */
package com.prisavia.update.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.prisavia.central.PrisaviaCentral;
import com.prisavia.compliance.AppInfo;
import com.prisavia.config.ConfigCallback;
import com.prisavia.config.ConfigManager;
import com.prisavia.network.NetworkClient;
import com.prisavia.update.PrisaviaUpdater;
import com.prisavia.update.UpdateInfo;
import app.crypto.DigestUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.logging2.AppLog;

import org.json.JSONObject;

public class UpdateManager {

    private static final String TAG = "PrisaviaUpdate";
    private static final String CONFIG_KEY_APP_UPDATE = "app_update";
    /**
     * One name serves as both the shared-preferences file and the cache subdirectory that holds
     * verified APKs.
     */
    private static final String PREFS_NAME = "prisavia_update";
    /**
     * Holds the version of the last APK handed to the installer. wasJustUpdated compares it with
     * the running version name.
     */
    private static final String KEY_UPDATE_VERSION = "update_version";

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile UpdateManager instance;

    /**
     * 获取单例
     *
     * @return UpdateManager
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from building two instances.
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    private final Gson gson;
    /**
     * Tasks are keyed by an MD5 of the download URL joined with the expected checksum. Repeated
     * downloads of the same update therefore share one task and its state.
     */
    private final Map<String, DownloadTask> downloadTasks;
    /**
     * Guarded by synchronizing on the list itself in add, remove and each notify method.
     */
    private final List<PrisaviaUpdater.DownloadListener> listeners;
    private final SharedPreferences prefs;

    private UpdateManager() {
        gson = new Gson();
        downloadTasks = new HashMap<>(5);
        listeners = new ArrayList<>(5);
        // The context is read from PrisaviaCentral on the first getInstance call, so it must
        // already be available by then.
        prefs = PrisaviaCentral.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Results come back through checkListener, which is called without a null check. onResult
     * fires when the config loads, even if parsing then fails, and onError fires when the fetch
     * fails.
     */
    public void checkUpdate(PrisaviaUpdater.UpdateCheckListener checkListener) {
        // 从配置中心拉取配置
        ConfigManager.getInstance().loadConfig(CONFIG_KEY_APP_UPDATE, new ConfigCallback() {

            /**
             * 比较版本号大小
             * <p>通过把版本号转成数字，一个数字代表一位数，进行比较
             *
             * @param otherVersion 其他版本号
             * @return 其他版本号 > 本版本号 → true
             */
            private boolean isNewerVersion(String otherVersion) {
                final String curVersion = AppInfo.getInstance().getVersionName();
                if (TextUtils.isEmpty(curVersion) || TextUtils.isEmpty(otherVersion)) {
                    return false;
                }
                // Only the remote version drops a leading "v". The local version name is split as
                // it is.
                if (otherVersion.startsWith("v")) {
                    otherVersion = otherVersion.substring(1);
                }
                try {
                    String[] curNumStrArr = curVersion.split("\\.");
                    String[] otherNumStrArr = otherVersion.split("\\.");
                    // The loop walks the longer of the two part lists. A missing local part counts
                    // as 0 and a missing remote part as -1. Examples: local 1.2 against remote
                    // 1.2.0 ties at every part and returns false. Local 1.2.0 against remote 1.2
                    // gives -1 < 0 at the third part, so false. Local 1.2 against remote v1.3
                    // gives 3 > 2 at the second part, so true.
                    for (int i = 0; i < Math.max(curNumStrArr.length, otherNumStrArr.length); i++) {
                        int curNum = i < curNumStrArr.length ? Integer.parseInt(curNumStrArr[i]) : 0;
                        int otherNum = i < otherNumStrArr.length ? Integer.parseInt(otherNumStrArr[i]) : -1;
                        if (otherNum > curNum) {
                            return true;
                        }
                        if (otherNum < curNum) {
                            return false;
                        }
                    }
                } catch (Exception ignored) {
                    // ignored
                }
                return false;
            }

            /**
             * 填充更新信息
             *
             * @param updateInfoImpl 准备填充的更新信息
             * @param remoteUpdate   获取到的服务器数据
             */
            private void fillUpdateInfo(
                    UpdateInfoImpl updateInfoImpl,
                    app.update.UpdateInfo remoteUpdate
            ) {
                // A null parse result leaves the defaults set by onSuccess, so the result reports
                // no update.
                if (remoteUpdate == null) {
                    return;
                }
                final String url = remoteUpdate.getUrl();
                final String md5 = remoteUpdate.getMd5();
                final String remoteVersion = remoteUpdate.getVersion();
                // An update needs a download URL, an expected MD5 and a strictly newer version.
                // Otherwise every other field keeps its default (null or false), and startDownload
                // then rejects the object.
                updateInfoImpl.updateAvailable =
                        !TextUtils.isEmpty(url)
                                && !TextUtils.isEmpty(md5)
                                && isNewerVersion(remoteVersion);
                if (updateInfoImpl.updateAvailable) {
                    updateInfoImpl.forceUpdate = remoteUpdate.isForce();
                    updateInfoImpl.title = remoteUpdate.getTitle();
                    updateInfoImpl.desc = remoteUpdate.getDesc();
                    // The remote version string is stored as received, including any leading "v".
                    // finishDownload later saves this exact string for wasJustUpdated.
                    updateInfoImpl.version = remoteUpdate.getVersion();
                    updateInfoImpl.extra = remoteUpdate.getExtra();
                    updateInfoImpl.downloadUrl = url;
                    updateInfoImpl.md5 = md5;
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The result starts as no-update so that a parse failure still reaches onResult
                // with updateAvailable false rather than reaching onError.
                UpdateInfoImpl result = new UpdateInfoImpl();
                result.updateAvailable = false;
                try {
                    // The JSONObject is turned back into text so Gson can map it onto the remote
                    // UpdateInfo model.
                    final app.update.UpdateInfo remoteUpdate = gson.fromJson(json.toString(), app.update.UpdateInfo.class);
                    fillUpdateInfo(result, remoteUpdate);
                } catch (Exception e) {
                    AppLog.error(TAG, "parse update info failed", e);
                }
                checkListener.onResult(result);
            }

            @Override
            public void onFail(int code, String msg) {
                // Only a failed config fetch reaches onError. The message carries the code and the
                // message from the config service.
                checkListener.onError(new Exception("fetch config failed, code = " + code + ", msg = " + msg));
            }
        }, 2);
    }

    /**
     * 检查该版本是否刚升级完
     *
     * @return true - 要执行升级后任务
     */
    public boolean wasJustUpdated() {
        // Returns true once the running version name equals the version saved by finishDownload.
        // The key is then removed, so later calls return false until another download finishes.
        // Example: with 1.3 saved and the app relaunched as 1.3, the first call returns true and
        // the next returns false.
        boolean justUpdated = Objects.equals(AppInfo.getInstance().getVersionName(),
                prefs.getString(KEY_UPDATE_VERSION, ""));
        if (justUpdated) {
            prefs.edit().remove(KEY_UPDATE_VERSION).apply();
            return true;
        }
        return false;
    }

    /**
     * 添加下载监听
     *
     * @param listener listener
     */
    public void addListener(PrisaviaUpdater.DownloadListener listener) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Duplicates are kept, so a listener added twice is called twice per event and needs
            // two removals.
            listeners.add(listener);
        }
    }

    /**
     * 开始下载
     *
     * @param updateInfo 更新信息
     *                   <p>在收到{@link PrisaviaUpdater.UpdateCheckListener#onResult(UpdateInfo)}中更新信息，判断updateAvailable为true后获取到的即可用</p>
     *                   <p>若不符合要求的更新信息在此传入，则通过{@link PrisaviaUpdater.DownloadListener#onDownloadError(UpdateInfo, Throwable)}失败回调，失败原因为"invalid update info"</p>
     */
    public void startDownload(UpdateInfo updateInfo) {
        if (updateInfo instanceof UpdateInfoImpl) {
            final UpdateInfoImpl updateInfoImpl = (UpdateInfoImpl) updateInfo;
            // Only an UpdateInfoImpl with both its URL and MD5 set is downloaded.
            if (!TextUtils.isEmpty(updateInfoImpl.downloadUrl) && !TextUtils.isEmpty(updateInfoImpl.md5)) {
                // The work moves to PrisaviaCentral's executor, so network and disk I/O run off
                // the calling thread.
                PrisaviaCentral.getExecutor().execute(() -> runDownload(updateInfoImpl));
                return;
            }
        }
        // Any other input, including null or a no-update result, fails right away on the caller's
        // thread through the download listeners.
        notifyError(updateInfo, new Exception("invalid update info"));
    }

    public void removeListener(PrisaviaUpdater.DownloadListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Removes one occurrence; removing a listener that was never added has no effect.
            listeners.remove(listener);
        }
    }

    private void runDownload(UpdateInfoImpl updateInfo) {
        enqueueDownload(updateInfo);
    }

    private void enqueueDownload(UpdateInfoImpl updateInfo) {
        String downloadKey;
        try {
            // The task key is an MD5 of the URL concatenated with the expected checksum.
            downloadKey = DigestUtils.hashString("MD5",
                    updateInfo.downloadUrl + updateInfo.md5, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // If hashing fails, the error goes to the listeners and nothing is downloaded.
            notifyError(updateInfo, e);
            return;
        }
        DownloadTask task;
        // An existing task for the same key is reused, so its state decides whether it
        // re-downloads, reinstalls, or waits on the task lock.
        if (downloadTasks.containsKey(downloadKey)) {
            task = downloadTasks.get(downloadKey);
        } else {
            task = null;
        }
        if (task == null) {
            task = new DownloadTask(downloadKey, updateInfo);
            downloadTasks.put(downloadKey, task);
        }
        // start runs on the executor thread and blocks it for the whole download.
        task.start();
    }

    private void notifyProgress(UpdateInfo updateInfo, float progress) {
        synchronized (listeners) {
            // Listeners are called on a copy, so one may add or remove listeners inside its
            // callback without a ConcurrentModificationException. The lock stays held during the
            // callbacks, and it is reentrant for the same thread.
            for (PrisaviaUpdater.DownloadListener listener : new ArrayList<>(listeners)) {
                listener.onDownloadProgress(updateInfo, progress);
            }
        }
    }

    private void notifyComplete(UpdateInfoImpl updateInfo, File apkFile) {
        synchronized (listeners) {
            for (PrisaviaUpdater.DownloadListener listener : new ArrayList<>(listeners)) {
                listener.onDownloadSuccess(updateInfo, apkFile);
            }
        }
    }

    private void notifyError(UpdateInfo updateInfo, Throwable error) {
        synchronized (listeners) {
            for (PrisaviaUpdater.DownloadListener listener : new ArrayList<>(listeners)) {
                listener.onDownloadError(updateInfo, error);
            }
        }
    }

    private void installApk(File apkFile) {
        // A missing file returns silently, without telling the listeners.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the installer is started from a context that is not an
            // Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkUri = getApkUri(PrisaviaCentral.getContext(), apkFile);
            } else {
                apkUri = Uri.fromFile(apkFile);
            }
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            PrisaviaCentral.getContext().startActivity(installIntent);
        } catch (Exception e) {
            // Any failure is only logged, for example when no FileProvider or installer activity
            // matches. finishDownload still sends onDownloadSuccess afterwards.
            AppLog.error(TAG, "install apk failed", e);
        }
    }

    private Uri getApkUri(Context context, File file) {
        // Tries the two provider lookups in turn. Both use the same reflective FileProvider call
        // and authority, and each returns null on failure.
        Uri apkUri = getFileUriViaProviderFallback(context, file);
        if (apkUri == null) {
            apkUri = getFileUriViaProvider(context, file);
        }
        return apkUri;
    }

    private Uri getFileUriViaProvider(Context context, File file) {
        try {
            // Reflection avoids a compile-time dependency on androidx. The app must declare a
            // FileProvider with authority <package>.fileprovider and paths that cover the cache
            // APK directory. Otherwise getUriForFile throws and null comes back.
            Class<?> fileProviderClazz = Class.forName("androidx.core.content.FileProvider");
            Object authority = context.getPackageName() + ".fileprovider";
            Method getUriForFileMethod = fileProviderClazz.getMethod("getUriForFile",
                    Context.class, String.class, File.class);
            return (Uri) getUriForFileMethod.invoke(null, context, authority, file);
        } catch (Exception ignored) {
            // ignored
        }
        return null;
    }

    private Uri getFileUriViaProviderFallback(Context context, File file) {
        try {
            Class<?> fileProviderClazz = Class.forName("androidx.core.content.FileProvider");
            Object authority = context.getPackageName() + ".fileprovider";
            Method getUriForFileMethod = fileProviderClazz.getMethod("getUriForFile",
                    Context.class, String.class, File.class);
            return (Uri) getUriForFileMethod.invoke(null, context, authority, file);
        } catch (Exception ignored) {
            // ignored
        }
        return null;
    }

    /**
     * Handles one download of one update and is shared by repeated startDownload calls with the
     * same key. start is synchronized on the task, so concurrent starts run one after another.
     */
    private class DownloadTask {

        /**
         * The minimum gap, in milliseconds, between intermediate progress callbacks.
         */
        private static final int PROGRESS_INTERVAL_MS = 100;

        private static final int STATE_IDLE = 0;
        private static final int STATE_DOWNLOADING = 1;
        private static final int STATE_DOWNLOADED = 2;
        private static final int STATE_FAILED = 3;

        private final String key;
        private final UpdateInfoImpl info;

        /**
         * The verified APK from the last success. It is kept so that a later start can reinstall
         * without using the network.
         */
        private File apkFile;
        /**
         * Starts at 0, so the first chunk read always produces a progress callback.
         */
        private long lastProgressTime;
        /**
         * finishDownload sets this to DOWNLOADED, and any error sets it to FAILED.
         */
        private int state = STATE_IDLE;

        private DownloadTask(String key, UpdateInfoImpl info) {
            this.key = key;
            this.info = info;
        }

        private void start() {
            synchronized (this) {
                try {
                    // A DOWNLOADING task returns at once. A DOWNLOADED task whose APK is still
                    // valid just reinstalls. Otherwise, since there is no break, control falls
                    // through to the cache check and a fresh download, as it does for IDLE and
                    // FAILED.
                    switch (this.state) {
                        case STATE_DOWNLOADING:
                            return;

                        case STATE_DOWNLOADED:
                            if (isValidApk(this.apkFile)) {
                                finishDownload(this.apkFile);
                                return;
                            }
                    }
                    // The cached APK is named by the task key. A matching file left by an earlier
                    // run is reused after an MD5 check, without any network access.
                    File apkFile = new File(this.getApkDir(), this.key + ".apk");
                    if (isValidApk(apkFile)) {
                        finishDownload(apkFile);
                        return;
                    }
                    AppLog.info(TAG, "start download apk, url = " + this.info.downloadUrl);
                    this.downloadTo(apkFile);
                    AppLog.info(TAG, "download apk success");
                } catch (Exception e) {
                    AppLog.error(TAG, "download apk failed", e);
                    this.state = STATE_FAILED;
                    notifyError(this.info, e);
                }
            }
        }

        private File getCacheDir2() {
            File cacheFir;
            // 是否存在SD
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 获取外部存储目录
                cacheFir = PrisaviaCentral.getContext().getExternalCacheDir();
            } else {// 不存在SD卡，获取内部存储目录
                cacheFir = PrisaviaCentral.getContext().getCacheDir();
            }
            return cacheFir;
        }

        private File getApkDir() throws Exception {
            // APKs live in a subdirectory named after PREFS_NAME under the chosen cache directory.
            File apkDir = new File(this.getCacheDir2(), PREFS_NAME);
            // The directory is created only if the path is missing or is not a directory. If
            // mkdirs fails, the download aborts.
            if ((!apkDir.exists() || !apkDir.isDirectory()) && !apkDir.mkdirs()) {
                throw new Exception("create apk dir failed");
            }
            return apkDir;
        }

        private boolean isValidApk(File apkFile) {
            if (apkFile == null) {
                return false;
            }
            if (apkFile.exists() && apkFile.isFile()) {
                try {
                    // Compares the expected MD5 with the file's digest, ignoring case. A hashing
                    // error counts as invalid.
                    return this.info.md5.equalsIgnoreCase(DigestUtils.hashFile("MD5", apkFile));
                } catch (Exception ignored) {
                    // ignored
                }
            }
            return false;
        }

        private void downloadTo(File apkFile) throws Exception {
            // Bytes go to a temp file named by the key, placed directly in the cache directory. A
            // partial or corrupt download therefore never replaces the cached APK.
            File tempFile = this.createTempFile(this.key);
            HttpURLConnection connection = (HttpURLConnection) new URL(this.info.downloadUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.connect();
            // Any status other than 200 aborts the download with an exception, which start
            // reports.
            if (200 != connection.getResponseCode()) {
                throw new Exception("response code not 200");
            }
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                // Progress is the bytes read divided by the Content-Length header. Example:
                // 1,048,576 of 4,194,304 bytes gives 0.25.
                long contentLength = connection.getContentLength();
                long totalRead = 0L;
                int len;
                // 2 << 10 gives a 2048-byte read buffer.
                byte[] buffer = new byte[2 << 10];
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                    totalRead += len;
                    long curTime = System.currentTimeMillis();
                    // Intermediate progress is sent only when more than PROGRESS_INTERVAL_MS has
                    // passed since the previous report.
                    if (curTime - this.lastProgressTime > PROGRESS_INTERVAL_MS) {
                        this.lastProgressTime = curTime;
                        notifyProgress(this.info, 1f * totalRead / contentLength);
                    }
                }
                fileOutputStream.flush();
            }
            // A final 1.0 is sent once the stream ends, even if the MD5 check below then fails.
            notifyProgress(this.info, 1f);
            String md5 = DigestUtils.hashFile("MD5", tempFile);
            // Only a matching checksum copies the file into the APK directory and finishes. A
            // mismatch marks the task FAILED without throwing, so start does not report it a
            // second time.
            if (this.info.md5.equalsIgnoreCase(md5)) {
                this.copyFile(tempFile, apkFile);
                this.finishDownload(apkFile);
            } else {
                this.state = STATE_FAILED;
                notifyError(this.info, new Exception("md5 not match"));
            }
        }

        private File createTempFile(String key) throws Exception {
            File tempFile = new File(this.getCacheDir2(), key);
            // An old temp file from an interrupted run is deleted first, because createNewFile
            // returns false when the file already exists.
            if (tempFile.exists() && tempFile.isFile() && !tempFile.delete()) {
                throw new Exception("delete old temp file failed");
            }
            if (tempFile.createNewFile()) {
                return tempFile;
            }
            throw new Exception("create temp file failed");
        }

        private void copyFile(File source, File dest) throws Exception {
            // The destination is deleted first. If that fails, the copy aborts and the verified
            // temp file stays where it is.
            if (dest.exists() && dest.isFile() && !dest.delete()) {
                throw new Exception("delete old file failed");
            }
            try (InputStream inputStream = new FileInputStream(source);
                 OutputStream outputStream = new FileOutputStream(dest)) {
                int len;
                byte[] buffer = new byte[2 << 10];
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            }
        }

        /**
         * Launches the installer, saves the target version for wasJustUpdated, and then sends
         * onDownloadSuccess. It also runs when a cached or earlier verified APK is reused, so each
         * such start reinstalls and notifies again.
         */
        private void finishDownload(File apkFile) {
            this.apkFile = apkFile;
            this.state = STATE_DOWNLOADED;
            installApk(this.apkFile);
            prefs.edit().putString(KEY_UPDATE_VERSION, this.info.version).apply();
            notifyComplete(this.info, this.apkFile);
        }
    }
}
