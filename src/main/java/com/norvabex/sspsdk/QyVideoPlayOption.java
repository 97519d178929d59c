package com.norvabex.sspsdk;

/**
 * 视频素材的自动播放条件.
 */
public enum QyVideoPlayOption {
    ALWAYS,
    WIFI
}
