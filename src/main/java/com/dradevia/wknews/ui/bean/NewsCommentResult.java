/*
 * Adds only the new comment's cid to the inherited code and desc.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 新闻评论提交结果,cid 为新评论的 id
 */
public class NewsCommentResult extends HttpResult {

    private String cid;

    public String getCid() {
        return cid;
    }
}
