/*
 * Downloads a URL into a file in the task's directory on a background executor, and merges
 * concurrent requests for the same URL so that one worker fetches and every waiting listener hears
 * the result. download queues downloadFile. downloadFile names the file from the URL key plus a
 * guessed extension and returns at once if that file exists; otherwise it registers in the shared
 * listeners map under the class lock. The first caller to register for a URL retries fetchFile,
 * which streams into a resumable temporary .cdf file using an HTTP Range request. It renames that
 * file on a 200 or 206, then tells all registered listeners and clears the key.
 */
package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.net.HttpClient2;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DownloadManager {

    /**
     * Keyed by the URL key, and read or changed only under the DownloadManager class lock. A key
     * is present only while a download for it is running. Weak references let a waiting listener
     * be garbage collected, and a collected listener is skipped when results are sent.
     */
    private static Map<String, List<WeakReference<DownloadResultListener>>> listeners = new HashMap<>();//同一个链接的下载监听者

    /**
     * 文件下载下载
     */
    static void downloadFile(final DownloadTask2 task, final DownloadResultListener listener) {
        String url = task.getUrl();
        String urlKey = AdViewUtils.toKey(url);
        if (task.getFileName() == null) {
            // A web view URL gets no extension; any other URL gets one from createSuffix, so a
            // name looks like the URL key plus ".mp4".
            String suffix = !WebViewUtils.isWebViewUrl(url) ? createSuffix(url) : "";
            task.setFileName(urlKey + suffix);
        }
        File destFile = new File(task.getDir(), task.getFileName());
        String md5 = task.getFileName();
        // An existing final file counts as already downloaded: its length becomes the size and
        // only this listener is told, without touching the listener map.
        if (destFile.exists()) {
            task.setFileSize(destFile.length());
            listener.onSuccess(task);
            return;
        }
        synchronized (DownloadManager.class) {
            // Only the first caller for a key creates the list and goes on to download; later
            // callers append themselves and return, and that first caller notifies them.
            if (!listeners.containsKey(urlKey) || listeners.get(urlKey) == null) {// 该链接还没有监听者集合时新建集合并添加
                List<WeakReference<DownloadResultListener>> list = new ArrayList<>();
                list.add(new WeakReference<>(listener));
                listeners.put(urlKey, list);
            } else {
                List<WeakReference<DownloadResultListener>> list = listeners.get(urlKey);
                list.add(new WeakReference<>(listener));
                return;
            }
        }
        int errorCode = -1;
        // Each attempt resumes from whatever the temporary file already holds. With a retry count
        // of zero or less no attempt is made, the code stays -1, and listeners get onFailure.
        for (int i = 0; i < task.getRetryCount(); i++) {//失败重试
            try {
                errorCode = fetchFile(task, url, urlKey);
                if (errorCode == 200 || errorCode == 206) {
                    File tempFile = new File(task.getDir(), urlKey + ".cdf");
                    if (tempFile.exists()) {
                        // The .cdf temporary file takes the final name only after a 200 or 206, so
                        // a partly written download never appears under the final name.
                        tempFile.renameTo(destFile);
                    }
                    break;
                }
            } catch (Exception e) {
                Logger.log("ssp_file_download", "downloadFile: ", e);
                errorCode = -1;
            }
        }
        synchronized (DownloadManager.class) {
            List<WeakReference<DownloadResultListener>> waitingListeners = listeners.get(urlKey);
            if (waitingListeners == null) {
                return;
            }
            if (errorCode == 200 || errorCode == 206) {
                // Callbacks run on the worker thread while the class lock is held, so new
                // registrations for any URL wait until notification finishes.
                for (WeakReference<DownloadResultListener> reference : waitingListeners) {
                    if (reference.get() != null) {
                        reference.get().onSuccess(task);
                    }
                }
            } else {
                for (WeakReference<DownloadResultListener> reference : waitingListeners) {
                    if (reference.get() != null) {
                        reference.get().onFailure(task);
                    }
                }
            }
            // Removing the key lets the next request for this URL start a fresh download instead
            // of joining this finished one.
            listeners.remove(urlKey);
        }
    }

    public static void download(@NonNull final DownloadTask2 task, final DownloadResultListener listener) {
        // Web view URLs and tasks without a directory are dropped without calling the listener.
        if (WebViewUtils.isWebViewUrl(task.getUrl()) || task.getDir() == null) {
            return;
        }

        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                downloadFile(task, listener);
            }
        });
    }

    private static String createSuffix(String url) {
        int pathStart = url.indexOf('?');
        String tempUrl = pathStart > 0 ? url.substring(0, pathStart) : url;
        int suffixStart = tempUrl.lastIndexOf('.');
        String suffix = suffixStart > 0 ? tempUrl.substring(suffixStart) : url;
        if (suffix.indexOf('/') >= 0 || suffix.indexOf('\\') >= 0 || suffix.indexOf(File.separatorChar) >= 0) {
            return "";
        }
        return suffix;
    }

    /**
     * Makes one request for the rest of the file and returns the HTTP code, or -1 when no
     * connection is made or an exception occurs. The fileName argument is the URL key, which names
     * the temporary file.
     */
    private static int fetchFile(DownloadTask2 task, String url, String fileName) {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        long downloadedLength = -1;
        int code = -1;
        try {
            String tempFileName = fileName + ".cdf";
            File destFile = new File(task.getDir(), tempFileName);
            long currentPos = 0;//当前下载大小
            if (destFile.exists()) {
                if (destFile.length() >= 0) {
                    currentPos = destFile.length();
                }
            }

            Map<String, String> headers = new HashMap<>(1);
            // Asks only for bytes past what is on disk: with 4096 bytes cached the header is
            // "bytes=4096-", and with none it is "bytes=0-".
            String range = "bytes=" + currentPos + "-";
            headers.put("Range", range);
            HttpURLConnection connection = HttpClient2.request(url, "GET", 5 * 1000, headers);
            // With no connection the size stored in finally is the bytes already cached; for any
            // other code besides 200 or 206 it stays -1, so getFilePath returns null.
            if (connection == null) {
                downloadedLength = currentPos;
                return code;
            }
            code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                return code;
            }

            randomAccessFile = new RandomAccessFile(destFile, "rwd");
            // A 200 means the server sent the whole body despite the range, so writing starts at
            // offset 0; a 206 carries only the tail, which is written from currentPos.
            if (code == 200) {
                randomAccessFile.seek(0);
            } else {
                randomAccessFile.seek(currentPos);
            }
            // For a 206 the count starts at the cached length so it ends as the full size: 4096
            // cached plus 6000 read gives 10096.
            downloadedLength = code == 206 ? currentPos : 0;

            int bytesRead;
            byte[] buffer = new byte[1024 * 1024];
            inputStream = connection.getInputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, bytesRead);
                downloadedLength += bytesRead;
            }

            return code;
        } catch (final Exception e) {
            Logger.log("ssp_sdk", "ssp_file_download", e);
            code = -1;
        } finally {
            try {
                if (null != randomAccessFile) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                Logger.log("ssp_sdk", "ssp_file_download", e);
            }
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (final Exception e) {
                Logger.log("ssp_sdk", "ssp_file_download", e);
            }
            // Runs on every return path, so the task's size always reflects this attempt.
            task.setFileSize(downloadedLength);
        }
        return code;
    }
}
