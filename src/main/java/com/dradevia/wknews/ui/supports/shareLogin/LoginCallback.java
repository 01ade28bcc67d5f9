/*
 * Receives a platform name and its user data after a ShareSDK login.
 */
package com.dradevia.wknews.ui.supports.shareLogin;

import java.util.HashMap;

public interface LoginCallback {
    public boolean onLogin(String platform, HashMap<String, Object> userinfo);
}
