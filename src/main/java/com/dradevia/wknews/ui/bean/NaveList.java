/*
 * Adds the channel list under postlist. id, title and type are all strings, so any numeric use of
 * id needs parsing, and comparing the type with "3" picks keyword channels.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 新闻频道列表,频道在 postlist 中(id 为数字字符串,newstype_type 为频道类型,"3" 为关键词频道)
 */
public class NaveList extends HttpResult {

    private List<PostlistEntity> postlist;

    public List<PostlistEntity> getPostlist() {
        return postlist;
    }

    public static class PostlistEntity {
        private String id;
        private String title;
        private String newstype_type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNewstype_type() {
            return newstype_type;
        }
    }
}
