/*
 * Gson model of an item. Lists of these travel in Intents through Java serialization, which keeps
 * nested nodeItems too. The four transient org.json fields are skipped both by Gson parsing and by
 * serialization. They are null after either step and are filled only through their setters. Image
 * fields arrive relative; DashboardFragment makes them absolute and SaveArticle sets them whole.
 */
package com.quarifen.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of a block, list or poll, as the server sends it. Lists of nodes go into Intents, so
 * the org.json fields are transient (neither Gson nor serialization touches them).
 */
public class Nodes implements Serializable {

    /**
     * An int, so a missing key leaves 0; SaveArticle sets it from the DB key.
     */
    private int nid;
    private String title;
    private String type;
    /**
     * Prefixed with the server host by DashboardFragment when not null.
     */
    private String cinema_main;
    private String cinema_medium;
    private String category;
    private String created;
    private String summary;
    private String audio_url;
    private String url;
    private String image;
    private String json_data;
    private String text;
    private String question;
    private String duration;
    private String gallery_count;
    private String count;
    private String total;
    private String id;
    private String historyDate;
    /**
     * Null unless the JSON has the key or setNodeItems is called.
     */
    private ArrayList<Nodes> nodeItems;
    /**
     * Transient: null after parsing or after coming back out of an Intent.
     */
    private transient JSONArray pollAnswer;
    private transient JSONObject answers;
    private transient JSONObject detail;
    private transient JSONObject opt;

    /**
     * Returns 0 for an item whose JSON had no nid.
     */
    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCinema_main() {
        return cinema_main;
    }

    public void setCinema_main(String cinema_main) {
        this.cinema_main = cinema_main;
    }

    public String getCinema_medium() {
        return cinema_medium;
    }

    public void setCinema_medium(String cinema_medium) {
        this.cinema_medium = cinema_medium;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getJson_data() {
        return json_data;
    }

    public void setJson_data(String json_data) {
        this.json_data = json_data;
    }

    public String getText() {
        return text;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDuration() {
        return duration;
    }

    public String getGallery_count() {
        return gallery_count;
    }

    public String getCount() {
        return count;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHistoryDate(String historyDate) {
        this.historyDate = historyDate;
    }

    public ArrayList<Nodes> getNodeItems() {
        return nodeItems;
    }

    public void setNodeItems(ArrayList<Nodes> nodeItems) {
        this.nodeItems = nodeItems;
    }

    /**
     * Null until setPollAnswer is called, including on a copy that came out of an Intent.
     */
    public JSONArray getPollAnswer() {
        return pollAnswer;
    }

    public void setPollAnswer(JSONArray pollAnswer) {
        this.pollAnswer = pollAnswer;
    }

    public JSONObject getAnswers() {
        return answers;
    }

    public void setAnswers(JSONObject answers) {
        this.answers = answers;
    }

    public JSONObject getDetail() {
        return detail;
    }

    public void setDetail(JSONObject detail) {
        this.detail = detail;
    }

    public JSONObject getOpt() {
        return opt;
    }

    public void setOpt(JSONObject opt) {
        this.opt = opt;
    }
}
