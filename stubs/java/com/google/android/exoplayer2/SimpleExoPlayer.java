package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer: a player that decodes nothing. It keeps the media
 * source it was prepared with and playWhenReady, and reports state changes to its listeners at
 * once: prepare() makes it STATE_READY, stop() and release() STATE_IDLE, and seekTo() an ended
 * player STATE_READY again.
 */
public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private ExtractorMediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer() {
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        changeState(playWhenReady, STATE_READY);
    }

    public ExtractorMediaSource getMediaSource() {
        return mediaSource;
    }

    public void seekTo(long positionMs) {
        if (playbackState == STATE_ENDED)
            changeState(playWhenReady, STATE_READY);
    }

    public void stop() {
        changeState(playWhenReady, STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        mediaSource = null;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        changeState(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public int getCurrentWindowIndex() {
        // One media source is one window.
        return 0;
    }

    private void changeState(boolean playWhenReady, int playbackState) {
        if (playWhenReady == this.playWhenReady && playbackState == this.playbackState)
            return;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        // A copy: listeners add and remove listeners while they are told.
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
