/*
 * Holds three strings for one cartoon entry: title, created and cinema_main. Each is filled
 * through its setter and stays null until then.
 */
package com.quarifen.helper;

/**
 * One cartoon of the cartoons list.
 */
public class CartoonsModel {

    private String title;
    private String created;
    private String cinema_main;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCinema_main() {
        return cinema_main;
    }

    public void setCinema_main(String cinema_main) {
        this.cinema_main = cinema_main;
    }
}
