/*
 * Wraps the news detail in data, with flags and counts held only as strings.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 新闻详情:评论数 comments、是否已收藏 isCollected("1" 已收藏)、正文地址 url、
 * 是否可评论 iscomment("1" 可评论)、所属入驻号 ugcid
 */
public class NewsDetail extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String comments;
        private String isCollected;
        private String url;
        private String iscomment;
        private String ugcid;

        public String getComments() {
            return comments;
        }

        /**
         * Only "1" means collected, and iscomment follows the same rule; any other value, null
         * included, reads as the opposite when compared with "1".
         */
        public String getIsCollected() {
            return isCollected;
        }

        public String getUrl() {
            return url;
        }

        public String getIscomment() {
            return iscomment;
        }

        public String getUgcid() {
            return ugcid;
        }
    }
}
