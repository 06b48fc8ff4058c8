// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK).
package com.google.android.gms.ads;

public class VideoOptions {
    /**
     * A public field, where the SDK exposes getStartMuted().
     */
    public final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
