/*
 * Gson model of the drawer menu tree. Each entry may hold child entries of the same type in nodes,
 * so groups nest. hasChildren is kept as a String and compared as text, with "1" marking a group.
 */
package com.quarifen.data;

import java.util.ArrayList;

/**
 * One entry of the drawer menu; a group ("hasChildren" is "1") holds its children in nodes.
 */
public class Navigation {

    private String title;
    private String cid;
    private String type;
    private String link;
    private String nid;
    private String json_data;
    private String hasChildren;
    /**
     * Has no initializer, so it is null for an entry whose JSON has no nodes key.
     */
    private ArrayList<Navigation> nodes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCid() {
        return cid;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getNid() {
        return nid;
    }

    public String getJson_data() {
        return json_data;
    }

    public String getHasChildren() {
        return hasChildren;
    }

    public ArrayList<Navigation> getNodes() {
        return nodes;
    }
}
