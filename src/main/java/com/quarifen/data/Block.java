package com.quarifen.data;

import java.util.ArrayList;

/**
 * One block of a section page (layout, header and the file holding its nodes). District blocks
 * come from the DB instead of the server and are flagged as such.
 */
public class Block {

    private String layout;
    private String name;
    // District and My choice blocks are made in code without one; the home adapter parses it.
    private String heading_color = "#1565C0";
    // My choice blocks are made in code without one; the home adapter compares it with equals.
    private String category_id = "";
    // District blocks from the DB have no queue; the parser compares it with equals.
    private String queue = "";
    private String extra;
    private String htmlfile;
    private String jsonfile;
    private String size;
    private boolean districtBlock;
    private ArrayList<Nodes> nodeItems;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeading_color() {
        return heading_color;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getExtra() {
        return extra;
    }

    public String getHtmlfile() {
        return htmlfile;
    }

    public String getJsonfile() {
        return jsonfile;
    }

    public void setJsonfile(String jsonfile) {
        this.jsonfile = jsonfile;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isDistrictBlock() {
        return districtBlock;
    }

    public void setDistrictType(boolean districtBlock) {
        this.districtBlock = districtBlock;
    }

    public ArrayList<Nodes> getNodeItems() {
        return nodeItems;
    }

    public void setNodeItems(ArrayList<Nodes> nodeItems) {
        this.nodeItems = nodeItems;
    }
}
