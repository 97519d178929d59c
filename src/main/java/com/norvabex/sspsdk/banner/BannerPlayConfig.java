/*
 * Holds the playback state of one banner video, shared as the same instance by BannerAdController,
 * BannerVideoView and its player controller. BannerVideoView writes a status code into position on
 * each player event and isCompleted reads it back, while maxProgress only ever grows until reset.
 * isAutoPlayAllowed combines the ignore flag, the play option and the Wi-Fi state.
 */
package com.norvabex.sspsdk.banner;

import android.graphics.Bitmap;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyVideoPlayOption;
import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.tracking.AdItem;

public class BannerPlayConfig {
    private final AdItem adItem;
    // 是否忽略播放选项
    private boolean ignoreVideoOption = false;
    // 是否显示封面图
    private boolean showCover = true;
    // 播放选项
    private QyVideoPlayOption playOption = QyVideoPlayOption.ALWAYS;
    // 封面图
    private Bitmap coverImage;
    // 事件监听
    private IQyBanner.IAdInteractionListener listener;
    // 播放状态
    private int position;
    /** 视频最长播放到的时间. */
    private int maxProgress;
    /** 视频是否静音. */
    private boolean finished;

    public BannerPlayConfig(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public IQyBanner.IAdInteractionListener getListener() {
        return listener;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Clears both the status and the highest progress; this is the only way maxProgress returns to
     * 0.
     */
    public void reset() {
        position = 0;
        maxProgress = 0;
    }

    /**
     * The long progress is cast to int and fills the item's duration only if none is set yet.
     */
    public void reportProgress(long progress) {
        adItem.setDurationIfUnset((int) progress);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public void setMaxProgress(int maxProgress) {
        // Keeps the maximum: e.g. 8000 followed by 5000 leaves 8000, and setMaxProgress(0) never
        // lowers it.
        if (maxProgress > this.maxProgress) {
            this.maxProgress = maxProgress;
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCoverImage(Bitmap image) {
        this.coverImage = image;
    }

    public void setListener(IQyBanner.IAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setIgnoreVideoOption(boolean ignore) {
        this.ignoreVideoOption = ignore;
    }

    public void setPlayOption(QyVideoPlayOption playOption) {
        this.playOption = playOption;
    }

    /**
     * 获取当前播放状态.
     */
    public int getPosition() {
        return position;
    }

    public QyVideoPlayOption getPlayOption() {
        return playOption;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    /**
     * 判断视频是否播放完成.
     */
    public boolean isCompleted() {
        // 11 is the status that BannerVideoView.onPlayComplete writes.
        return position == 11;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 判断是否允许自动播放.
     */
    public boolean isAutoPlayAllowed() {
        // A play option other than ALWAYS or WIFI leaves ret false unless ignoreVideoOption is
        // set.
        boolean ret = false;
        if (ignoreVideoOption) {
            ret = true;
        } else if (playOption == QyVideoPlayOption.ALWAYS) {
            ret = true;
        } else if (playOption == QyVideoPlayOption.WIFI) {
            ret = DeviceInfo.isWifiConnected();
        }
        return ret;
    }

    public boolean isShowCover() {
        return showCover;
    }
}
