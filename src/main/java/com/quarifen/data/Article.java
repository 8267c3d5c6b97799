/*
 * Gson model of one article's JSON. Field names match the JSON keys and are filled by reflection
 * through the implicit no-arg constructor. Because that constructor runs the initializers, a
 * missing list key leaves an empty list and not null. Video is a static nested class, so Gson can
 * build it without an outer Article. Only image_medium has a setter; every other field is
 * read-only once parsed.
 */
package com.quarifen.data;

import java.util.ArrayList;

/**
 * An article as the server sends it (its json_data file), with its media and related lists.
 */
public class Article {

    /**
     * Held as a String here, while Nodes keeps nid as an int.
     */
    private String nid;
    private String title;
    private String created;
    private String category;
    private String type;
    private String author;
    private String desktop_url;
    private String body;
    private String planebody;
    private String bullet_points;
    private String mob_liveblog;
    private String liveblog_id;
    /**
     * A relative path; SaveArticle puts the server host in front before showing it.
     */
    private String image_medium;
    private String image_original;
    private String poll_data;
    private String audio_url;
    /**
     * Null when the JSON has no video key, since there is no initializer.
     */
    private Video video;
    // The page calls size() and isEmpty() on these directly.
    private ArrayList<ArticleGallery> gallery = new ArrayList<>();
    /**
     * Each tag's nid has the "t_" form described on Tags.
     */
    private ArrayList<Tags> tags = new ArrayList<>();
    /**
     * All the related lists below are Nodes, so their items take the same parsing and Intent path
     * as block items.
     */
    private ArrayList<Nodes> more_news = new ArrayList<>();
    private ArrayList<Nodes> related_manual = new ArrayList<>();
    private ArrayList<Nodes> related_gallery_manual = new ArrayList<>();
    private ArrayList<Nodes> related_videos_manual = new ArrayList<>();
    private ArrayList<Nodes> related_tags_node = new ArrayList<>();

    /**
     * The article's video: its thumbnail, and a media URL or YouTube id as video_type says.
     */
    public static class Video {

        private String thumbnail;
        private String media_url;
        private String video_type;

        public String getThumbnail() {
            return thumbnail;
        }

        public String getMedia_url() {
            return media_url;
        }

        public String getVideo_type() {
            return video_type;
        }
    }

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public String getDesktop_url() {
        return desktop_url;
    }

    public String getBody() {
        return body;
    }

    public String getPlanebody() {
        return planebody;
    }

    public String getBullet_points() {
        return bullet_points;
    }

    public String getMob_liveblog() {
        return mob_liveblog;
    }

    public String getLiveblog_id() {
        return liveblog_id;
    }

    public String getImage_medium() {
        return image_medium;
    }

    /**
     * The only setter, so a caller can rewrite the path after parsing, for example to a full URL.
     */
    public void setImage_medium(String image_medium) {
        this.image_medium = image_medium;
    }

    public String getImage_original() {
        return image_original;
    }

    public String getPoll_data() {
        return poll_data;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * These getters return the field itself, so a caller that changes the list changes this
     * article.
     */
    public ArrayList<ArticleGallery> getGallery() {
        return gallery;
    }

    public ArrayList<Tags> getTags() {
        return tags;
    }

    public ArrayList<Nodes> getMore_news() {
        return more_news;
    }

    public ArrayList<Nodes> getRelated_manual() {
        return related_manual;
    }

    public ArrayList<Nodes> getRelated_gallery_manual() {
        return related_gallery_manual;
    }

    public ArrayList<Nodes> getRelated_videos_manual() {
        return related_videos_manual;
    }

    public ArrayList<Nodes> getRelated_tags_node() {
        return related_tags_node;
    }
}
