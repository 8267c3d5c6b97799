package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's Player: the playback states and the calls the app, PlayerView and
 * PlayerNotificationManager make on a player.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Told of every change of playWhenReady or of the playback state. */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    /** A listener base class that subclasses extend instead of implementing EventListener. */
    abstract class DefaultEventListener implements EventListener {
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    int getCurrentWindowIndex();
}
