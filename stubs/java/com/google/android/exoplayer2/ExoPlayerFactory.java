package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for ExoPlayer 2.9's ExoPlayerFactory: makes the stand-in SimpleExoPlayer. A player that
 * decodes nothing selects no tracks and buffers nothing, so the selector and load control go unused.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
