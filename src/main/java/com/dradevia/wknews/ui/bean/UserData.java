/*
 * Holds a user's profile for the home page. Its flag fields decide what the page offers, such as
 * editing, following or messaging. Counts and flags are strings, so numeric use needs parsing.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 个人主页的用户信息。sex "1" 男、"2" 女;isEdit "1" 是自己的主页、"0" 是他人的;
 * isFocus "1" 已关注、"0" 未关注;isMessage "1" 允许私信、"2" 不允许。
 */
public class UserData {

    /**
     * uid identifies the user; uuid is carried separately beside it.
     */
    private String uid;
    private String uuid;
    private String username;
    private String userimg;
    private String background;
    /**
     * Follower and following counts as strings.
     */
    private String fansNum;
    private String focusNum;
    private String intro;
    private String sex;
    /**
     * "1" when the page is the current user's own, which is when editing applies.
     */
    private String isEdit;
    private String isFocus;
    private String isMessage;

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getBackground() {
        return background;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public String getIntro() {
        return intro;
    }

    public String getSex() {
        return sex;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public String getIsMessage() {
        return isMessage;
    }
}
