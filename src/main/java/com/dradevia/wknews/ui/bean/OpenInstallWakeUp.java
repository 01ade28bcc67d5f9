/*
 * Holds string parameters for inviter location, inviter uid and name, share type, promotion-page
 * sharing, activity and circle ids, news and post ids, user id, version and several short-named
 * values, each with a getter and setter. Only getCTypeString does work: it maps field c to a
 * Chinese label for the content type.
 */
package com.dradevia.wknews.ui.bean;

public class OpenInstallWakeUp {

    /**
     * The eight fields from here to sharetype start as "", so their getters return an empty string
     * rather than null until a setter stores null; every field declared from voteId down starts as
     * null.
     */
    private String incode = "";
    private String voteitemid = "";

    /**
     * Longitude and latitude are held as strings, so any numeric use needs parsing first.
     */
    private String lngofinvite = "";  //分享时经度
    private String latofinvite = "";  //分享时纬度

    private String generalize = "";    // y推广页分享时

    private String uidofinvite = ""; // 分享时uid

    private String usernameofinvite = "";  // 分享时用户名

    private String sharetype = "";  //sharetype分享类型

    public String getGeneralize() {
        return generalize;
    }

    public void setGeneralize(String generalize) {
        this.generalize = generalize;
    }

    public String getUidOfInvite() {
        return uidofinvite;
    }

    public void setUidOfInvite(String uidofinvite) {
        this.uidofinvite = uidofinvite;
    }

    public String getUserNameOfInvite() {
        return usernameofinvite;
    }

    public void setUserNameOfInvite(String usernameofinvite) {
        this.usernameofinvite = usernameofinvite;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getVoteItemId() {
        return voteitemid;
    }

    public String getLngOfInvite() {
        return lngofinvite;
    }

    public void setLngOfInvite(String lngofinvite) {
        this.lngofinvite = lngofinvite;
    }

    public String getLatOfInvite() {
        return latofinvite;
    }

    public void setLatOfInvite(String latofinvite) {
        this.latofinvite = latofinvite;
    }


    public void setVoteItemId(String voteitemid) {
        this.voteitemid = voteitemid;
    }

    private String voteId; // 活动的id
    private String circleid; // 圈子id

    private String m;

    /**
     * getCTypeString also recognises "circle", "voteapi" and "keyword" besides the three values
     * listed here.
     */
    private String c;// 内容类型: "newsdetail" 新闻, "master" 个人中心, "postapi" 帖子

    private String a;

    private String id;// 新闻的ID

    private String inside;

    private String version;//版本号

    private String postId;//帖子id

    private String uuid;

    private String iscqtimes;

    private String uid; // 用户id


    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInside() {
        return inside;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    public String getIncode() {
        return incode;
    }

    public void setIncode(String incode) {
        this.incode = incode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIscqtimes() {
        return iscqtimes;
    }

    public void setIscqtimes(String iscqtimes) {
        this.iscqtimes = iscqtimes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Compares c case-insensitively against six known values and returns the matching label; c
     * must be non-null, because equalsIgnoreCase is called on it.
     */
    public String getCTypeString() {
        // Default label meaning natural install, kept when c matches no branch: c = "other"
        // returns it, while c = "NewsDetail" hits the first branch and returns the label for news.
        String typeMode = "自然安装";
        if (c.equalsIgnoreCase("newsdetail")) {
            typeMode = "新闻";
        } else if (c.equalsIgnoreCase("master")) {
            typeMode = "个人中心";
        } else if (c.equalsIgnoreCase("postapi")) {
            typeMode = "帖子";
        } else if (c.equalsIgnoreCase("circle")) {
            typeMode = "圈子";
        } else if (c.equalsIgnoreCase("voteapi")) {
            typeMode = "活动";
        } else if (c.equalsIgnoreCase("keyword")) {
            typeMode = "搜索关键词";
        }
        return typeMode;
    }
}
