package com.norvabex.sspsdk.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * 当前媒体音量 (0~1).
 */
class VolumeProvider {
    private final AudioManager audioManager;

    VolumeProvider(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    float getVolume() {
        if (audioManager == null) {
            return 1f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 1f;
    }
}
