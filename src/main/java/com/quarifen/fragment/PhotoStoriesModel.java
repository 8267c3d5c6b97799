/*
 * Holds one photo story read from the web stories JSON: its homepage status, story link, image
 * link and title, all as strings. PhotoStoriesFragment fills it through the setters.
 */
package com.quarifen.fragment;

public class PhotoStoriesModel {
    private String homepage_status;
    private String story_url;
    private String img_url;
    private String story_title;


    /**
     * The no-argument constructor leaves all four fields null until they are set.
     */
    public PhotoStoriesModel(){

    }

    public String getHomepage_status() {
        return homepage_status;
    }

    public void setHomepage_status(String homepage_status) {
        this.homepage_status = homepage_status;
    }

    public String getStory_url() {
        return story_url;
    }

    public void setStory_url(String story_url) {
        this.story_url = story_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }
}
