/*
 * Holds one page of private message threads, one entry per person. Each entry holds the last
 * message and its unread count.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 私信会话列表(每页 10 条)。code 为数字,1111 为成功。
 */
public class SendMessageList {

    /**
     * An int, where 1111 means success.
     */
    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 与一个人的会话:对方 uid/nickname/imgurl(头像),最后一条 content 和 addtime(时间戳),count 为未读数
     */
    public static class ListBean {
        private String uid;
        private String nickname;
        private String imgurl;
        private String content;
        /**
         * Time of the last message, as a timestamp string.
         */
        private String addtime;
        /**
         * Unread messages in the thread, as a string, so it has to be parsed before any numeric
         * use.
         */
        private String count;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getCount() {
            return count;
        }
    }
}
