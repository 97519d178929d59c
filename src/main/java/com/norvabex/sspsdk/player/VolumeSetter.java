package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.util.Logger;

class VolumeSetter implements Runnable {
    final MediaPlayerEngine engine;
    final float volume;

    VolumeSetter(MediaPlayerEngine mediaPlayerEngine, float f) {
        this.engine = mediaPlayerEngine;
        this.volume = f;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            float f = 1.0f;
            float f2 = this.volume;
            if (f2 == 0.0f) {
                f = 0.0f;
            }
            this.engine.mediaPlayer.setVolume(f, f);
        } catch (Exception e) {
            Logger.log("ssp_media", this.engine.playState + ", start: ", e);
            MediaPlayerEngine mediaPlayerEngine = this.engine;
            mediaPlayerEngine.onError(mediaPlayerEngine.mediaPlayer, -1, 0);
        }
    }
}
