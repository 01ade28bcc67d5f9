/*
 * Holds the home-page header reply, wrapping the profile.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 个人主页头部,data 为用户信息
 */
public class UserHomeHeader extends HttpResult {

    private UserData data;

    public UserData getData() {
        return data;
    }
}
