/*
 * Adds only the comment list to the inherited code and desc.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 评论列表(每页 10 条)
 */
public class CommentDataResult extends HttpResult {

    private List<CommentData> data;

    public List<CommentData> getData() {
        return data;
    }
}
