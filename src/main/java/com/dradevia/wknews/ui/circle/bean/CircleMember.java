/*
 * Holds one circle member, or a followed user, with their latest post and follow state.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子成员或关注的人。isAttention "1" 为未关注;new 为其最新一条帖子的文字,postType "2" 视频、"3" 图片。
 */
public class CircleMember {

    private String uid;
    private String username;
    private String img;
    private String isAttention;
    /**
     * The JSON key is new, a Java keyword, so Gson maps it onto newX.
     */
    @SerializedName("new")
    private String newX;
    private String postType;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public String getIsAttention() {
        return isAttention;
    }

    /**
     * The only setter, so the follow state can change in place after loading.
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getNewX() {
        return newX;
    }

    public String getPostType() {
        return postType;
    }
}
