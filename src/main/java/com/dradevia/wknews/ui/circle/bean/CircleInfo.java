/*
 * Holds one circle's details: identity, creator, counts, follow state, latest post and share data.
 * All fields are Strings, so Java serialization needs no extra handling when the object goes into
 * an Intent.
 */
package com.dradevia.wknews.ui.circle.bean;

import java.io.Serializable;

/**
 * 圈子信息。isAttention "1" 为未关注,"2" 为已关注;postType "2" 为视频、"3" 为图片;
 * type/typeName 为所属分类的 id 和名称。随 Intent 传递,所以可序列化。
 */
public class CircleInfo implements Serializable {

    private String id;
    private String title;
    private String intro;
    private String path;
    private String img;
    private String uid;
    private String username;
    /**
     * joins and posts are member and post counts, kept as strings.
     */
    private String joins;
    private String posts;
    /**
     * Compared as a string: "1" is not followed and "2" is followed.
     */
    private String isAttention;
    /**
     * Text of the circle's latest post; postType tells whether that post is a video or pictures.
     */
    private String news;
    private String postType;
    private String type;
    private String typeName;
    /**
     * shareTitle, shareContent and shareUrl are what sharing the circle sends out.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPath() {
        return path;
    }

    public String getImg() {
        return img;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getJoins() {
        return joins;
    }

    public String getPosts() {
        return posts;
    }

    public String getIsAttention() {
        return isAttention;
    }

    /**
     * The only setter, so the follow state is the one value that can change in place after
     * loading.
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getNews() {
        return news;
    }

    public String getPostType() {
        return postType;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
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
