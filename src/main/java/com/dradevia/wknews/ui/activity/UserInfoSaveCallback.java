/*
 * Handles the server's reply to saving user info from the background selector. A "1111" code opens
 * the home page of the user stored in preferences and closes the selector. Parse errors, other
 * codes and network failures leave the screen as it is.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.user.UserInfoPrefs;

import okhttp3.Call;

class UserInfoSaveCallback implements HttpHelper.HttpCallback {

    final UserInfoBgSelectorActivity activity;

    UserInfoSaveCallback(UserInfoBgSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        BaseMode baseMode = null;
        try {
            baseMode = activity.gson.fromJson(response, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (baseMode != null && baseMode.getCode().equals("1111")) {
            // The uid is read from the locally stored user info, so the page opened belongs to the
            // signed-in user.
            UserHomePageActivity.start(activity.context, UserInfoPrefs.getUserInfo(activity.context).getUid());
            // finish is called after start, so the home page opens first and the selector is then
            // removed from the back stack.
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call request, Exception e) {

    }
}
