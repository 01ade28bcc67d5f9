/*
 * Holds one page of system notices. Each entry's type chooses how it is shown: an update prompt,
 * an article or plain text.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 系统通知列表(每页 10 条)
 */
public class NoticeSystemTipResult extends HttpResult {

    /**
     * Unlike the data field of the other results here, the notices sit under list.
     */
    private List<NoticeSystemTipBean> list;

    public List<NoticeSystemTipBean> getList() {
        return list;
    }

    /**
     * 一条系统通知。type "1" 提示更新(带"立即更新"),"2" 文章(title/imgurl/content,outhref 为文章地址),
     * "3" 纯文字;addtime 为秒级时间戳。
     */
    public static class NoticeSystemTipBean {
        /**
         * Kept as a string and compared as "1", "2" or "3" rather than as a number.
         */
        private String type;
        private String title;
        private String content;
        private String imgurl;
        private String outhref;
        private String addtime;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getOuthref() {
            return outhref;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
