/*
 * Holds the signed-in user's profile from login or sign-up. It is parsed back from the stored JSON
 * whenever the current user is read. An empty uid means nobody is signed in.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 登录/注册返回的用户信息,整段 JSON 原样存在本地,读取当前用户时再解析成它(未登录时 uid 为空)。
 * status "0" 表示本地频道需要上传;sex "1" 男、"2" 女;birthday 为时间戳;groupname 为用户类型;
 * userinvitation 为自己的邀请码。
 */
public class UserInfos extends HttpResult {

    private String uid;
    private String uuid;
    /**
     * "0" means the local channel still has to be uploaded.
     */
    private String status;
    private String nickname;
    private String img;
    private String introduction;
    private String sex;
    /**
     * Birthday as a timestamp string.
     */
    private String birthday;
    private String groupname;
    private String userinvitation;

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Only nickname, img and introduction have setters: the profile fields that can change after
     * login.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getUserinvitation() {
        return userinvitation;
    }
}
