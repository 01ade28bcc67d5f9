/*
 * The main comment and each reply share the CommentData type; either part is null if the response
 * omits it.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 评论详情:mainData 为被回复的那条评论,data 为它的回复(每页 10 条)
 */
public class CommentDetailResult extends HttpResult {

    private CommentData mainData;
    private List<CommentData> data;

    public CommentData getMainData() {
        return mainData;
    }

    public List<CommentData> getData() {
        return data;
    }
}
