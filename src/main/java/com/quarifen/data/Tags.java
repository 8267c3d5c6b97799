package com.quarifen.data;

/**
 * One tag of an article; nid has the form "t_123".
 */
public class Tags {

    private String name;
    private String nid;

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }
}
