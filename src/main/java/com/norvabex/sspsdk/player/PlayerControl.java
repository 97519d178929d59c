package com.norvabex.sspsdk.player;

/**
 * 播放控制: 由 {@link VideoPlayer} 实现, 交给封面/控制层.
 */
public interface PlayerControl {
    void play();

    void pause();

    void replay();

    void setVolume(float left, float right);
}
