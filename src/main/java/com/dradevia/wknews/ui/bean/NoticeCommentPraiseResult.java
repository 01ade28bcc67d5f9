/*
 * Wraps one page of NoticeDataBean entries under data. The response fills the string fields.
 * commentOrPraise and collectEditStatus are the only settable fields, and they start at 0 and
 * false until the client sets them.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 通知中心的评论/点赞列表,也是"我的评论"列表(每页 10 条)
 */
public class NoticeCommentPraiseResult extends HttpResult {

    private List<NoticeDataBean> data;

    public List<NoticeDataBean> getData() {
        return data;
    }

    /**
     * 一条通知:uid/username/userimg 为评论或点赞的人,addtime 为秒级时间戳;
     * nid 为帖子,postuid/postusername/content/logo/type 为帖子的作者、描述、图片和类型("2" 视频);
     * cid 为这条评论,rootcid 为它所在的评论串;comments 为评论内容,replyType "1" 回复帖子、"2" 回复评论。
     * commentOrPraise(1 评论、2 赞)和 collectEditStatus(批量删除时是否勾选)由客户端设置。
     */
    public static class NoticeDataBean {
        private String uid;
        private String username;
        private String userimg;
        private String addtime;
        private String nid;
        private String cid;
        /**
         * cid names this comment itself, while rootcid names the thread it belongs to.
         */
        private String rootcid;
        private String postuid;
        private String postusername;
        private String content;
        private String logo;
        private String type;
        private String comments;
        private String replyType;
        /**
         * The int default 0 is neither 1 nor 2, so an entry whose kind was never set matches
         * neither case.
         */
        private int commentOrPraise;
        /**
         * The batch-delete check state lives on the item, so it is not lost when a row view is
         * recycled for another entry.
         */
        private boolean collectEditStatus;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserimg() {
            return userimg;
        }

        /**
         * Seconds, so it needs scaling by 1000 to use as Date milliseconds, e.g. 1500000000
         * becomes 1500000000000.
         */
        public String getAddtime() {
            return addtime;
        }

        public String getNid() {
            return nid;
        }

        public String getCid() {
            return cid;
        }

        public String getRootcid() {
            return rootcid;
        }

        public String getPostuid() {
            return postuid;
        }

        public String getPostusername() {
            return postusername;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }

        public String getType() {
            return type;
        }

        public String getComments() {
            return comments;
        }

        public String getReplyType() {
            return replyType;
        }

        public int getCommentOrPraise() {
            return commentOrPraise;
        }

        public void setCommentOrPraise(int commentOrPraise) {
            this.commentOrPraise = commentOrPraise;
        }

        /**
         * The getter uses a get prefix rather than is, so JavaBeans-style tools that look for
         * isCollectEditStatus will not find it.
         */
        public boolean getCollectEditStatus() {
            return collectEditStatus;
        }

        public void setCollectEditStatus(boolean collectEditStatus) {
            this.collectEditStatus = collectEditStatus;
        }
    }
}
