/*
 * Holds one page of a user's posts together with that user's profile.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 个人主页的帖子列表(每页 10 条),userData 为该用户的信息
 */
public class UserHomePageResult extends HttpResult {

    private UserData userData;
    private List<MultipleDynamicItem> data;

    public UserData getUserData() {
        return userData;
    }

    public List<MultipleDynamicItem> getData() {
        return data;
    }
}
