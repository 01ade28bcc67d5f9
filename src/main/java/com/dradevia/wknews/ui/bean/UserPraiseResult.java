/*
 * Holds the reply to liking a post, with the user token the server returns.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 点赞帖子的结果,uuid 为服务器更新后的用户令牌
 */
public class UserPraiseResult extends HttpResult {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
