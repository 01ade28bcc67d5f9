/*
 * Adds a list of message category rows to code and desc.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 消息首页的分类列表。type 1 系统通知、2 点赞、3 评论、4 关注、5 私信;count 为未读数;addtime 为时间戳。
 */
public class MainMessage extends HttpResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * type is the only int here, and a value outside 1 to 5, such as the default 0, matches no
         * listed category; count and addtime are strings.
         */
        private int type;
        private String title;
        private String content;
        private String count;
        private String addtime;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCount() {
            return count;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
