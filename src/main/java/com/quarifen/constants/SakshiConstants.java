package com.quarifen.constants;

/**
 * App-wide constants.
 */
public class SakshiConstants {

    // Key handed to the YouTube player; a placeholder, to be replaced by the app's own key.
    public static String YoutubeAPI = "YOUR_YOUTUBE_API_KEY";
}
