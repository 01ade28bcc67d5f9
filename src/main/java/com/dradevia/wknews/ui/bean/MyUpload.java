/*
 * Lists the user's submissions under postlist, the key CommentList and NaveList also use, but with
 * its own entry type.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 我的投稿列表,稿件在 postlist 中(addtime 为时间戳,pl_counts 为评论数)
 */
public class MyUpload extends HttpResult {

    private List<PostlistEntity> postlist;

    public List<PostlistEntity> getPostlist() {
        return postlist;
    }

    public static class PostlistEntity {
        private String id;
        private String title;
        private String url;
        private String addtime;
        /**
         * addtime and pl_counts are strings, so sorting or summing them needs parsing first; as
         * text, "10" sorts before "9".
         */
        private String pl_counts;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPl_counts() {
            return pl_counts;
        }
    }
}
