package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's DefaultLoadControl and its Builder. The stand-in player buffers
 * nothing, so the buffer durations are taken and not used.
 */
public class DefaultLoadControl {

    public static final class Builder {

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
