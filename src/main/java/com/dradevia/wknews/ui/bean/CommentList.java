package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 新闻评论列表(每页 10 条),评论在 postlist 中
 */
public class CommentList extends HttpResult {

    private List<PostlistEntity> postlist;

    public List<PostlistEntity> getPostlist() {
        return postlist;
    }

    public static class PostlistEntity {
    }
}
