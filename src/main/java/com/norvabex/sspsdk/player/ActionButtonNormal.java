package com.norvabex.sspsdk.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 播放器上的封面/控制层: 跟随播放状态与进度更新.
 */
public abstract class ActionButtonNormal extends FrameLayout {

    public ActionButtonNormal(Context context) {
        super(context);
    }

    protected abstract void hideCover();

    protected abstract void showCover();

    protected abstract void onSizeChanged(int width, int height);

    public abstract void bindController(PlayerControl playerControl);

    protected abstract void onStateChanged(int state);

    /**
     * @param duration 总时长, position 当前位置, maxProgress 可播放到的位置 (毫秒), bufferPercent 缓冲百分比
     */
    protected abstract void onProgressUpdate(int duration, int position, int maxProgress, int bufferPercent);

    public void restoreVolume() {
    }
}
