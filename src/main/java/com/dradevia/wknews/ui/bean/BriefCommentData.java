/*
 * Read-only holder with no setters; both strings stay null unless filled from the response.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 动态列表中的简短评论:评论人和评论内容
 */
public class BriefCommentData {

    private String username;
    private String content;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
