/*
 * Carries one comment for the comment lists and detail screens. Most values are strings, even
 * numeric ones. Only isPraise and praises have setters, so a praise tap can change the held item
 * in place.
 */
package com.dradevia.wknews.ui.bean;

import com.dradevia.wknews.ui.widget.ninegridLayout.ImageInfo;

import java.util.List;

/**
 * 一条评论。replyType "1" 为评论,"2" 为回复(replyName 为被回复人);isDel "1" 可删除;
 * isPraise "1" 可点赞,"2" 已点赞;filetype "1" 纯文本、"2" 图片、"3" 视频(filePath 为图片或视频封面);
 * cList/cNum 为其下的简短回复和回复总数;addtime 为秒级时间戳。
 */
public class CommentData {

    private String cid;
    private String nid;
    private String dataid;
    private String uid;
    private String username;
    private String userimg;
    /**
     * EventCommentAdapter appends "000" to this value to get milliseconds, so it must stay a plain
     * digit string.
     */
    private String addtime;
    private String content;
    private String isDel;
    private String replyType;
    private String replyName;
    private String isPraise;
    /**
     * The count is a string and is shown as it is, so an update writes the new text, e.g. "3"
     * becomes "4".
     */
    private String praises;
    private String filetype;
    private List<ImageInfo> filePath;
    private String videoUrl;
    private List<BriefCommentData> cList;
    private String cNum;

    public String getCid() {
        return cid;
    }

    public String getNid() {
        return nid;
    }

    public String getDataid() {
        return dataid;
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

    public String getContent() {
        return content;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getIsPraise() {
        return isPraise;
    }

    /**
     * Set isPraise together with setPraises so the icon and the count shown for the row agree.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getFiletype() {
        return filetype;
    }

    public List<ImageInfo> getFilePath() {
        return filePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<BriefCommentData> getcList() {
        return cList;
    }

    public String getCNum() {
        return cNum;
    }
}
