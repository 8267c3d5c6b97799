package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult. The stand-in player
 * always initializes, so success is the only result.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
