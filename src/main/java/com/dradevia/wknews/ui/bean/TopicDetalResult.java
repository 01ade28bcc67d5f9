/*
 * Holds a topic's detail reply: the topic itself plus one page of its posts. The posts use the
 * same item type as the other post lists here.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 话题详情:title 为话题信息,data 为话题下的帖子(每页 10 条)
 */
public class TopicDetalResult extends HttpResult {

    /**
     * The topic itself, despite the field name title.
     */
    private TopicTitleBean title;
    /**
     * Posts under the topic, 10 per page; a page shorter than 10 means the last page was reached.
     */
    private List<MultipleDynamicItem> data;

    public TopicTitleBean getTitle() {
        return title;
    }

    public List<MultipleDynamicItem> getData() {
        return data;
    }

    /**
     * 话题:名称、简介、图标 logo、参与人数 joins、创建人 uid/userimg 和分享信息
     */
    public static class TopicTitleBean {
        /**
         * uid and userimg belong to the topic's creator, not to the current user.
         */
        private String uid;
        private String userimg;
        private String name;
        private String intro;
        private String logo;
        /**
         * Participant count, kept as a string.
         */
        private String joins;
        /**
         * shareTitle, shareContent and shareUrl are what a share of the topic sends out.
         */
        private String shareTitle;
        private String shareContent;
        private String shareUrl;

        public String getUid() {
            return uid;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getLogo() {
            return logo;
        }

        public String getJoins() {
            return joins;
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
    }
}
