// Stand-in for GDT's (Tencent ads) video options (com.qq.e.ads.cfg.VideoOption), passed through GroMore.
package com.qq.e.ads.cfg;

public final class VideoOption {
    private VideoOption() {
    }

    public static final class Builder {
        public Builder setAutoPlayMuted(boolean muted) { return this; }
        public Builder setAutoPlayPolicy(int policy) { return this; }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
