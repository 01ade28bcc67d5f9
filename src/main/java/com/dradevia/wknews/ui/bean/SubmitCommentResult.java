/*
 * Holds the reply to posting a comment, carrying the saved comment.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 提交评论的结果,data 为新写入的评论
 */
public class SubmitCommentResult extends HttpResult {

    private CommentData data;

    public CommentData getData() {
        return data;
    }
}
