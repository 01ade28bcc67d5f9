/*
 * Read-only list item with no setters. isugc is an int, so it starts at 0, which reads as not
 * followed.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 入驻号(企业号)列表的一项。isugc 为 0 表示未关注。
 */
public class CheckInCompany {

    private String id;
    private String name;
    private String logo;
    private String jianjie;
    private int isugc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getJianjie() {
        return jianjie;
    }

    public int getIsugc() {
        return isugc;
    }
}
