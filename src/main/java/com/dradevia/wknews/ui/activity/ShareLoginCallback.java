/*
 * Third-party login callback for LoginActivity. It reads the ShareSDK platform chosen by
 * platformName and copies nickname, user id, avatar, a gender code and the expiry time into
 * activity fields. It then calls activity.requestData(false) and returns true.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import com.dradevia.wknews.ui.supports.shareLogin.LoginCallback;
import com.dradevia.wknews.util.Logger;

import java.util.HashMap;

class ShareLoginCallback implements LoginCallback {
    final LoginActivity activity;
    final String platformName;

    ShareLoginCallback(LoginActivity activity, String platformName) {
        this.activity = activity;
        this.platformName = platformName;
    }

    @Override
    public boolean onLogin(String platform, HashMap<String, Object> res) {
        // The platform argument is not used; platformName, fixed at construction, chooses which
        // ShareSDK platform is read.
        Platform platf = ShareSDK.getPlatform(platformName);
        if (platf != null) {
            activity.nickname = platf.getDb().getUserName();
            activity.openUid = platf.getDb().getUserId();
            activity.avatarUrl = platf.getDb().getUserIcon();
            Logger.error("LoginActivity", "第三方登录头像"+activity.avatarUrl +"mOpenID: " + activity.openUid +"mNickname: " + activity.nickname);
            // Only the gender value "m" maps to "1"; null, empty or any other value maps to "2".
            if (!TextUtils.isEmpty(platf.getDb().getUserGender()) && platf.getDb().getUserGender().equals("m")) {
                activity.extraText = "1";
            } else {
                activity.extraText = "2";
            }
            // Concatenating with "" turns the numeric expiry time into a string.
            activity.extraMarker = "" + platf.getDb().getExpiresTime();
        }
        // requestData runs even when the platform lookup returns null, with whatever values the
        // activity fields already held.
        activity.requestData(false);
        return true;
    }
}
