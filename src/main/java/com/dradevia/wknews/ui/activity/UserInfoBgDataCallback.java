/*
 * Parses the background list returned by the server and, on a success code, hands the list to the
 * selector activity and asks it to build its data. Malformed JSON or any other code leaves the
 * activity untouched, and network failures are ignored.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UserInfoBg;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class UserInfoBgDataCallback implements HttpHelper.HttpCallback {

    final UserInfoBgSelectorActivity activity;

    UserInfoBgDataCallback(UserInfoBgSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Logger.error("UserInfoBgSelectorActivity", "requestData " + response);
        UserInfoBg userInfoBg = null;
        try {
            // A JsonSyntaxException is caught and leaves userInfoBg null, so the check below skips
            // the update instead of crashing.
            userInfoBg = activity.gson.fromJson(response, UserInfoBg.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Here the code is compared as the int 1111, while the other callbacks compare the string
        // "1111".
        if (userInfoBg != null && userInfoBg.getCode() == 1111) {
            // postList is assigned before initData is called, so the list is in place when
            // initData runs.
            activity.postList = userInfoBg.getPostlist();
            activity.initData();
        }
    }

    @Override
    public void onFailure(Call request, Exception e) {

    }
}
