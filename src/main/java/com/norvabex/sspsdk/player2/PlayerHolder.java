package com.norvabex.sspsdk.player2;

/**
 * Owner of a {@link MediaPlayerWrapper}: receives its player events.
 */
interface PlayerHolder {
}
