package com.quarifen.data;

/**
 * One tab of a landing page list (mainlist): its title and section file.
 */
public class LandingPages {

    private String title;
    private String jsonfile;
    // The "mypage" tab is built in code without one, and callers compare it with equals.
    private String pageURL = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJsonfile() {
        return jsonfile;
    }

    public void setJsonfile(String jsonfile) {
        this.jsonfile = jsonfile;
    }

    public String getPageURL() {
        return pageURL;
    }
}
