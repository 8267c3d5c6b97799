package com.quarifen.helper;

/**
 * One video of a YouTube playlist: its title and video id.
 */
public class VideosNewHelper {

    private String title;
    private String videoID;

    public VideosNewHelper(String title, String videoID) {
        this.title = title;
        this.videoID = videoID;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoID() {
        return videoID;
    }
}
