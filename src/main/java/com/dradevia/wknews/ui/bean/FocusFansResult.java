/*
 * Holds one page of followed users or fans. is_tuijian tells when the page holds recommendations
 * instead.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 关注的人/粉丝列表(每页 10 条)。is_tuijian 为 "1" 时是推荐列表。
 */
public class FocusFansResult extends HttpResult {

    /**
     * Only "1" marks a recommendation list; any other value, null included, means an ordinary
     * list.
     */
    private String is_tuijian;
    private List<FocusFansBean> list;

    public String getIs_tuijian() {
        return is_tuijian;
    }

    public List<FocusFansBean> getList() {
        return list;
    }

    /**
     * is_guanzhu "1" 为未关注,"2" 为已关注
     */
    public static class FocusFansBean {
        private String uid;
        private String uuid;
        private String nickname;
        private String img;
        private String introduction;
        private String is_guanzhu;

        public String getUid() {
            return uid;
        }

        public String getUuid() {
            return uuid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImg() {
            return img;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        /**
         * is_guanzhu is the only settable field, so a follow tap can switch the item between "1"
         * and "2" locally.
         */
        public void setIs_guanzhu(String is_guanzhu) {
            this.is_guanzhu = is_guanzhu;
        }
    }
}
