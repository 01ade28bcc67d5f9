/*
 * Holds one page of the "new followers" notice list, each entry being one person who followed the
 * current user. The entry carries that person's ids, name, avatar, follow time and whether the
 * user follows them back.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 通知中心"新的关注"列表(每页 10 条)
 */
public class NoticeFocusResult extends HttpResult {

    /**
     * Stays null unless the reply carries a data list.
     */
    private List<NoticeFocus> data;

    public List<NoticeFocus> getData() {
        return data;
    }

    /**
     * 关注了我的人。isFocus "1" 我已关注对方,"0" 未关注;addtime 为秒级时间戳。
     */
    public static class NoticeFocus {
        private String uid;
        private String uuid;
        private String username;
        private String userimg;
        private String addtime;
        private String isFocus;

        public String getUid() {
            return uid;
        }

        public String getUuid() {
            return uuid;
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

        public String getIsFocus() {
            return isFocus;
        }

        /**
         * isFocus is the only field with a setter, so it is the one value a loaded entry can
         * change, between "1" and "0".
         */
        public void setIsFocus(String isFocus) {
            this.isFocus = isFocus;
        }
    }
}
