/*
 * Holds one locally saved search: an id, the search term and when it was made.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 本地保存的一条搜索记录:id、搜索词和搜索时间(yyyy-MM-dd HH:mm:ss)
 */
public class SearchHistory {

    private int id;
    private String title;
    private String time;

    public SearchHistory(int id, String title, String time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    /**
     * Only the term has a getter; id and time are set by the constructor but cannot be read from
     * outside.
     */
    public String getTitle() {
        return title;
    }
}
