/*
 * Stand-in for the user record of a cn.sharesdk.framework.Platform (ShareSDK), written from the
 * app's callers: what the platform knows of the signed-in user.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;
    private long expiresTime;

    void set(String userId, String userName, String userIcon, String userGender, long expiresTime) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
        this.expiresTime = expiresTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
