/*
 * Value handed to ProgressCallbacks: an integer type that DownloadManager uses to pick
 * notification handling, a float progress (100 in the finished and installed cases), and an
 * optional message.
 */
package com.norvabex.sspsdk.core.download;

public class DownloadProgress {
    private int type;
    private float progress;
    private String message;

    public DownloadProgress(int type, float progress) {
        this.type = type;
        this.progress = progress;
    }

    public DownloadProgress(int type, float progress, String msg) {
        this.type = type;
        this.progress = progress;
        this.message = msg;
    }

    public float getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns this so the message can be set in a chain after construction.
     */
    public DownloadProgress setMessage(String message) {
        this.message = message;
        return this;
    }
}
