package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer and its nested types: a player that
 * streams nothing. It keeps the video it is given, which its fragment shows as text, and the
 * style, full screen and playing state it is set to.
 */
public class YouTubePlayer {
    private final YouTubePlayerSupportFragment fragment;
    private String videoId;
    private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
    private boolean fullscreen;
    private boolean playing;

    /** What a player is initialized through. */
    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether the player could be initialized. */
    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public enum PlayerStyle {
        DEFAULT
    }

    YouTubePlayer(YouTubePlayerSupportFragment fragment) {
        this.fragment = fragment;
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
        fragment.showVideo(videoId);
    }

    String getVideoId() {
        return videoId;
    }

    public void setPlayerStyle(PlayerStyle playerStyle) {
        this.playerStyle = playerStyle;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void play() {
        playing = true;
    }
}
