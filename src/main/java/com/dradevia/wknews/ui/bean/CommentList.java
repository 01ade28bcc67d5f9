/*
 * Wraps news comments under postlist, a different key and entry type from CommentDataResult.
 */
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

    /**
     * Each entry holds only author name, avatar, time and text as strings, with no ids and no
     * praise state.
     */
    public static class PostlistEntity {
        private String username;
        private String userimg;
        private String addtime;
        private String content;

        public String getUsername() {
            return username;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }
    }
}
