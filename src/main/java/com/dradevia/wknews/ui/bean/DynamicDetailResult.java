/*
 * Adds one nested data object to the inherited code and desc. All of its fields are strings,
 * counts included, and none has a setter. A changed value, such as a new praise count, therefore
 * has to be held outside this object.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 动态详情:作者信息、浏览/点赞/评论数、分享信息和正文网页地址 contentUrl
 */
public class DynamicDetailResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * getData returns null if the response carries no data, so callers check it before reading any
     * field.
     */
    public static class DataBean {
        private String uid;
        private String username;
        private String userimg;
        private String addtime;
        private String views;
        private String praises;
        private String isPraise;
        private String comments;
        /**
         * The three share fields go together: a title, a body text and the link that is shared.
         */
        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        private String contentUrl;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getViews() {
            return views;
        }

        public String getPraises() {
            return praises;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public String getComments() {
            return comments;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
