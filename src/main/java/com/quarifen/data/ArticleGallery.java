package com.quarifen.data;

import java.io.Serializable;

/**
 * One image of an article's gallery; lists of them go into Intents.
 */
public class ArticleGallery implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }
}
