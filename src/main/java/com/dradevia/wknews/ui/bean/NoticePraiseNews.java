/*
 * Holds one page of like and comment notices on news. Each DataBean names who acted and on which
 * news, plus the news layout and media. The layout doubles as the entry's list item type, so a
 * multi-type adapter can pick a row layout straight from each entry.
 */
package com.dradevia.wknews.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 通知中心里对新闻的点赞/评论列表(每页 10 条)
 */
public class NoticePraiseNews extends HttpResult {

    /**
     * Stays null unless the reply carries a data list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条通知:uid/username/userimg 为点赞或评论的人,addtime 为时间戳;nid/title 为新闻;
     * comments 为评论内容,replyType "1" 回复新闻、"2" 回复评论,rootcid 为所在评论串;
     * modelstatus 为新闻版式,也是条目类型:1 单图、2 大图、3 三图、4 无图、5 视频;imglist/videourl 为新闻的图片和视频。
     */
    public static class DataBean implements MultiItemEntity {
        private String uid;
        private String username;
        private String userimg;
        private String addtime;
        private String nid;
        private String title;
        private String rootcid;
        private String replyType;
        private String comments;
        private String modelstatus;
        /**
         * Image addresses of the news, shown by the image layouts that modelstatus selects.
         */
        private List<String> imglist;
        private String videourl;

        /**
         * The adapter's item type is modelstatus read as an int, so "3" gives type 3, the
         * three-image layout.
         */
        @Override
        public int getItemType() {
            // A null or non-numeric modelstatus makes Integer.parseInt throw
            // NumberFormatException, so every entry must carry a numeric modelstatus.
            return Integer.parseInt(modelstatus);
        }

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

        public String getNid() {
            return nid;
        }

        public String getTitle() {
            return title;
        }

        public String getRootcid() {
            return rootcid;
        }

        public String getReplyType() {
            return replyType;
        }

        public String getComments() {
            return comments;
        }

        public List<String> getImglist() {
            return imglist;
        }

        public String getVideourl() {
            return videourl;
        }
    }
}
