/*
 * Holds one vote as plain data. It links to a news item and a question by id, and carries type,
 * etime, name, images and a list of VoteDataItem entries. Nothing here validates or parses values;
 * unset fields stay null.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class VoteData {

    private String id;
    private String newsId;
    private String type;
    private String questionId;
    /**
     * Kept as raw text; nothing here parses it as a time.
     */
    private String etime;
    private String name;
    private String images;
    /**
     * Null until setItems runs; the list is stored and returned by reference.
     */
    private List<VoteDataItem> items;

    public List<VoteDataItem> getItems() {
        return items;
    }

    public void setItems(List<VoteDataItem> items) {
        this.items = items;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getId() {
        return id;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getEtime() {
        return etime;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public String getType() {
        return type;
    }

    public String getQuestionId() {
        return questionId;
    }


}
