/*
 * Stand-in for cn.sharesdk.framework.Platform (ShareSDK), written from the app's callers: one
 * share and sign-in platform. There is no real account behind it: signing in hands back a user
 * made from the platform's name, and it stays signed in until removeAccount.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int ACTION_USER_INFOR = 1;
    /** Action of a share, as OnekeyShare reports it. */
    public static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private boolean authorized;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** The stand-in needs no client app, so every platform's client counts as present. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
        db.set(null, null, null, null, 0);
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in (when not yet signed in) and reports the user's info as ACTION_USER_INFOR. A null
     * account means the signed-in user. The user is made from the platform's name; with no token
     * there is no expiry time (0).
     */
    public void showUser(String account) {
        if (!authorized) {
            String id = name.toLowerCase(Locale.US) + "_user";
            db.set(id, name + " user", "", "", 0);
            authorized = true;
        }
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("id", account != null ? account : db.getUserId());
        user.put("nickname", db.getUserName());
        user.put("icon", db.getUserIcon());
        user.put("gender", db.getUserGender());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }
}
