/*
 * Describes one download: the URL, directory, file name and retry count set through the builder,
 * plus a size that the download code writes back. Package-private setters let DownloadManager fill
 * in a derived name and the size. getFilePath returns the result only once a size is known.
 */
package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class DownloadTask2 {

    private String url = "";

    private File dir = null;//文件根目录

    private String fileName = "";

    private String filePath = null;//文件最终保存路径

    /**
     * Stays -1 until DownloadManager sets it, and a negative value makes getFilePath return null.
     */
    private long fileSize = -1;//文件大小

    private int retryCount = 3;//失败重试次数

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Builder values replace the field initializers, so an unset builder file name leaves fileName
     * null; downloadFile then builds a name from the URL key.
     */
    private DownloadTask2(Builder builder) {
        url = builder.url;
        retryCount = builder.retryCount;
        int priority = builder.priority;//优先级，暂时用不到
        final boolean resumable = builder.resumable;//是否支持断点下载，暂时用不到
        fileName = builder.fileName;
        dir = builder.dir;
    }

    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 获取当前任务的文件路径
     *
     * @return 当前任务文件路径
     */
    @Nullable
    public String getFilePath() {
        // The path is withheld until a non-negative size is set, either from an existing file or
        // by a fetch.
        if (this.fileSize < 0) {
            return null;
        }
        // Cached after the first build, so later changes to dir or fileName do not change it.
        if (this.filePath != null) {
            return this.filePath;
        }
        // Uses the directory's path string, so dir /data/x and name k.mp4 give "/data/x/k.mp4".
        this.filePath = dir + File.separator + fileName;
        return this.filePath;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getFileName() {
        return fileName;
    }

    int getRetryCount() {
        return retryCount;
    }

    File getDir() {
        return dir;
    }

    public String getUrl() {
        return url;
    }

    public static final class Builder {
        private String url;

        private int priority;

        private int retryCount;

        private boolean resumable;

        private String fileName;

        private File dir;

        private Builder() {
        }

        public DownloadTask2 build() {
            return new DownloadTask2(this);
        }

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDir(File dir) {
            this.dir = dir;
            return this;
        }
    }
}
