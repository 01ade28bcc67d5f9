/*
 * Carries one feed post. Its type string is parsed into the list item type, so a multi-type
 * adapter picks the layout from it. Only praises, isPraise and isFocus have setters, so praise and
 * follow taps can update the held post in place. All other values are read-only.
 */
package com.dradevia.wknews.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;

import java.util.List;

/**
 * 一条动态(帖子)。type 为帖子类型,也是列表的条目类型:"1" 图文、"2" 视频、"3" 图片、"4" 直播。
 * images 为图片(视频的封面在第一张,ratio 为宽/高),postImages 为图片地址,videos 为视频地址;
 * isPraise "1" 可点赞、"0" 已点赞;isFocus "1" 已关注作者、"0" 未关注、"2" 是自己;isDel "1" 可删除;
 * mainComments 为评论总数,briefComment 为几条简短评论;topicData 为内容中的话题;
 * location 为距离;circle 为帖子所在圈子;addtime 为秒级时间戳。
 */
public class MultipleDynamicItem implements MultiItemEntity {

    private String nid;
    private String type;
    private String uid;
    private String uuid;
    private String username;
    private String userimg;
    private String addtime;
    private String title;
    private String content;
    private String comments;
    private String mainComments;
    private List<BriefCommentData> briefComment;
    private String praises;
    private String isPraise;
    private String isFocus;
    private String isDel;
    private String location;
    private List<TopicBean> topicData;
    private List<ImagesBean> images;
    private List<String> postImages;
    private List<String> videos;
    private CircleInfo circle;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    @Override
    public int getItemType() {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric type, so every
        // item needs a numeric type; e.g. "2" gives 2, the video layout.
        return Integer.parseInt(type);
    }

    public String getNid() {
        return nid;
    }

    public String getType() {
        return type;
    }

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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getComments() {
        return comments;
    }

    public String getMainComments() {
        return mainComments;
    }

    public List<BriefCommentData> getBriefComment() {
        return briefComment;
    }

    public String getPraises() {
        return praises;
    }

    /**
     * Set this together with isPraise so count and state agree; here "0" means already praised,
     * while in CommentData "2" does.
     */
    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsFocus() {
        return isFocus;
    }

    /**
     * isFocus can be "1", "0" or "2", where "2" is the user's own post, so code that switches it
     * has three states to handle.
     */
    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getLocation() {
        return location;
    }

    public List<TopicBean> getTopicData() {
        return topicData;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<String> getPostImages() {
        return postImages;
    }

    public List<String> getVideos() {
        return videos;
    }

    public CircleInfo getCircle() {
        return circle;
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

    /**
     * 一张图片:原图 path、缩略图 thumb、宽高比 ratio(宽/高)
     */
    public static class ImagesBean {
        private String path;
        private String thumb;
        /**
         * Width over height as a string: e.g. "1.5" for a 300 by 200 image, so a view 300 wide
         * needs 300 / 1.5 = 200 in height; the text must be parsed first.
         */
        private String ratio;

        public String getPath() {
            return path;
        }

        public String getThumb() {
            return thumb;
        }

        public String getRatio() {
            return ratio;
        }
    }
}
