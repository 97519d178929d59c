package com.norvabex.sspsdk.constant;

import androidx.annotation.RestrictTo;

/**
 * 激励视频页的布局样式 (屏幕方向 × 素材方向 × 卡片样式); 序号决定 TrueViewCard 的布局.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum ActionType {
    QY_REWARD_PORTRAIT_IN_PORTRAIT,
    QY_REWARD_LANDSCAPE_IN_PORTRAIT,
    QY_REWARD_LANDSCAPE_IN_LANDSCAPE,
    QY_REWARD_PORTRAIT_IN_LANDSCAPE,
    QY_REWARD_LANDSCAPE_IN_PORTRAIT_AUTO_OPEN,
    QY_REWARD_PORTRAIT_IN_PORTRAIT_CARD,
    QY_REWARD_LANDSCAPE_IN_LANDSCAPE_CARD,
    QY_REWARD_PORTRAIT_IN_LANDSCAPE_CARD,
    QY_REWARD_LANDSCAPE_IN_PORTRAIT_CARD,
    QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN;

    /**
     * @param screenOrientation 页面方向 (1 竖屏, 2 横屏)
     * @param creativeOrientation 素材方向 (1 竖版, 2 横版)
     * @param overallStyle 页面整体样式 (1 卡片区, 2 自动打开半屏落地页)
     */
    public static ActionType resolve(int screenOrientation, int creativeOrientation, int overallStyle) {
        boolean landscapeScreen = screenOrientation == 2;
        boolean landscapeCreative = creativeOrientation == 2;
        if (landscapeScreen) {
            if (overallStyle == 1) {
                return landscapeCreative ? QY_REWARD_LANDSCAPE_IN_LANDSCAPE_CARD : QY_REWARD_PORTRAIT_IN_LANDSCAPE_CARD;
            }
            return landscapeCreative ? QY_REWARD_LANDSCAPE_IN_LANDSCAPE : QY_REWARD_PORTRAIT_IN_LANDSCAPE;
        }
        if (overallStyle == 2) {
            return landscapeCreative ? QY_REWARD_LANDSCAPE_IN_PORTRAIT_AUTO_OPEN : QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN;
        }
        if (overallStyle == 1) {
            return landscapeCreative ? QY_REWARD_LANDSCAPE_IN_PORTRAIT_CARD : QY_REWARD_PORTRAIT_IN_PORTRAIT_CARD;
        }
        return landscapeCreative ? QY_REWARD_LANDSCAPE_IN_PORTRAIT : QY_REWARD_PORTRAIT_IN_PORTRAIT;
    }
}
