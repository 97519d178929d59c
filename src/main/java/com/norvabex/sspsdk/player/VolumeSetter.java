/*
 * Posted by MediaPlayerEngine.setVolume: sets both channels to 0 for a volume of exactly 0 and to
 * 1 for any other value, so partial volumes become full.
 */
package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.util.Logger;

class VolumeSetter implements Runnable {
    final MediaPlayerEngine engine;
    final float volume;

    VolumeSetter(MediaPlayerEngine engine, float volume) {
        this.engine = engine;
        this.volume = volume;
    }

    @Override
    public void run() {
        try {
            float level = 1.0f;
            if (this.volume == 0.0f) {
                level = 0.0f;
            }
            this.engine.mediaPlayer.setVolume(level, level);
        } catch (Exception e) {
            Logger.log("ssp_media", this.engine.playState + ", start: ", e);
            this.engine.onError(this.engine.mediaPlayer, -1, 0);
        }
    }
}
