package com.norvabex.sspsdk.player;

/**
 * {@link MediaPlayerEngine} 的事件接收者.
 */
interface PlayerListener {
}
