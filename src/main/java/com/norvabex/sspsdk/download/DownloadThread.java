/*
 * A thread that fetches a URL from a starting byte offset to the end and writes the data into a
 * file at that offset, reporting each chunk to the owning DownloadTask. The owner builds it with
 * the offset already on disk, starts it, may call cancel, and afterwards reads isCompleted,
 * isFailed and isCancelled. Only run sets completed and failed.
 */
package com.norvabex.sspsdk.download;

import android.os.SystemClock;

import com.norvabex.sspsdk.net.HttpClient2;
import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载线程
 */
class DownloadThread extends Thread {

    private final String url;//下载路径

    private final File file;//下载下来的文件

    /**
     * The owning task supplies the key used in logs and receives the byte count of each written
     * chunk.
     */
    private final DownloadTask listener;

    private final long endPos;//结束位置

    /**
     * Starts as the offset requested and advances with each chunk written, ending as the offset
     * the file reached.
     */
    private long position;//当前位置

    private boolean completed = false;//判断是否下载完毕

    private boolean cancelled = false;//标识下载线程是否已经被取消

    private boolean failed = false;//判断是否下载失败

    DownloadThread(DownloadTask listener, String url, File file, long endPos, long currentPos) {
        this.url = url;
        this.file = file;
        this.listener = listener;
        this.endPos = endPos;
        this.position = currentPos;
    }

    synchronized boolean isFailed() {
        return failed;
    }

    synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        // Reset at the start so the flag reflects this run only.
        failed = false;
        RandomAccessFile randomAccessFile = null;
        InputStream inputStream = null;
        try {
            Map<String, String> headers = new HashMap<>(1);
            // The range is open-ended from position and endPos is not sent, so the server is asked
            // for everything to the end.
            String range = "bytes=" + position + "-";
            headers.put("Range", range);
            long startRequestTimeMillis = SystemClock.elapsedRealtime();
            final HttpURLConnection connection = HttpClient2.request(url, "GET", 5 * 1000, headers);
            // Checked once before reading; a cancel that arrives later is caught in the write
            // loop.
            if (connection == null || cancelled) {
                Logger.log("ssp_downloader", listener.downloadKey, "network fail or isInterrupt.");
                failed = true;
                return;
            }

            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024 * 1024];
            randomAccessFile = new RandomAccessFile(file, "rwd");
            Logger.log("ssp_downloader", listener.downloadKey, " cost:", (SystemClock.elapsedRealtime() - startRequestTimeMillis),
                    ", responseCode = ", connection.getResponseCode(),
                    ", startPos = ", position, ", endPos = ", endPos,
                    ", Content-Range = ", connection.getHeaderField("Content-Range"),
                    ", Content-Length = ", connection.getContentLength(), ", local file size = ", randomAccessFile.length());
            // Writing resumes at position, so bytes already in the file are kept.
            randomAccessFile.seek(position);
            // 服务器不支持Range时返回完整内容，需丢弃已下载部分
            if (position > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // With position 1000 and a 200 reply, 1000 bytes are read and thrown away so the
                // rest lands at offset 1000. If the stream ends sooner, the thread is marked
                // failed.
                long toSkip = position;
                while (toSkip > 0) {
                    int skipped = inputStream.read(buffer, 0, (int) Math.min(buffer.length, toSkip));
                    if (skipped == -1) {
                        failed = true;
                        return;
                    }
                    toSkip -= skipped;
                }
            }
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                // Each chunk's write, position advance and byte report happen under the thread's
                // own lock, the same lock the synchronized getters take.
                synchronized (this) {
                    if (isCancelled()) {
                        // A cancel seen here stops the loop with failed set and leaves the chunk
                        // just read unwritten; bytesRead is then not -1, so completed stays false.
                        failed = true;
                        break;
                    }
                    randomAccessFile.write(buffer, 0, bytesRead);
                    position += bytesRead;
                    listener.addDownloadedBytes(bytesRead);
                }
            }
            // 只有读到流末尾才算下载完毕，取消时不算
            if (bytesRead == -1) {
                completed = true;
            }
        } catch (Exception e) {
            // Any network or file error ends the run as failed, leaving completed false.
            failed = true;
            Logger.log("ssp_downloader", listener.downloadKey, e);
        } finally {
            try {
                if (null != randomAccessFile) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                Logger.log("ssp_sdk", "ssp_downloader", e);
            }
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.log("ssp_sdk", "ssp_downloader", e);
            }
        }
    }

    void cancel() {
        // Only sets the flag; the running thread sees it before it starts reading, or before it
        // writes the next chunk.
        cancelled = true;
    }

    boolean isCompleted() {
        return completed;
    }
}
