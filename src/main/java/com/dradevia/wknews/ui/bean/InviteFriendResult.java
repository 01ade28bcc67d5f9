/*
 * Flat result: the invite fields sit beside code and desc rather than under a data object, and all
 * are strings, invite_count included.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 邀请好友页的信息:已邀请人数、邀请二维码图片 url、邀请码 tel、分享地址 fenxiangurl、分享标题与内容;
 * isinvitation "1" 已填过邀请码,"2" 还没有填。
 */
public class InviteFriendResult extends HttpResult {

    private String invite_count;
    private String url;
    private String tel;
    private String fenxiangurl;
    private String shareTitle;
    private String shareContent;
    /**
     * Any value other than "1" or "2", null included, matches neither case.
     */
    private String isinvitation;

    public String getInvite_count() {
        return invite_count;
    }

    public String getUrl() {
        return url;
    }

    public String getTel() {
        return tel;
    }

    public String getFenxiangurl() {
        return fenxiangurl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getIsinvitation() {
        return isinvitation;
    }
}
