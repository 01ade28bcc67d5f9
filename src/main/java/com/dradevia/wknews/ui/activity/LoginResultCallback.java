/*
 * Completes a login for LoginActivity. The loading dialog is dismissed first on both success and
 * failure. On code "1111" the raw JSON and the uuid are saved and channels are uploaded. The uid
 * is then registered as the JPush alias and with the Umeng sign-in, and the activity finishes with
 * RESULT_OK. Any other outcome shows a toast and leaves the activity open.
 */
package com.dradevia.wknews.ui.activity;

import android.app.Activity;

import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.jpush.JPushManager;
import com.dradevia.wknews.ui.bean.UserInfos;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import okhttp3.Call;

class LoginResultCallback implements HttpHelper.HttpCallback {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Dismissed before parsing, so the dialog closes even when the reply is malformed.
        AppUtils.dismissLoadingDialog();
        Logger.error("LoginActivity", "login  requestData: " + result);
        UserInfos userInfos = null;
        try {
            userInfos = activity.gson.fromJson(result, UserInfos.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != userInfos && userInfos.getCode().equals("1111")) {
            // The raw response string is passed, not the parsed object.
            UserInfoPrefs.saveUserInfoJson(activity, result);
            UuidStore.saveUuid(userInfos.getUuid());
            // Status "0" uploads channels through uploadChannels. Any other status uses
            // ChannelUpdateCallback instead.
            if (userInfos.getStatus().equals("0")) {
                activity.uploadChannels(false);
            } else {
                // activity.new creates an instance of the inner class bound to this activity.
                activity.new ChannelUpdateCallback(activity.context).uploadChannels(false);
            }
            Logger.error("LoginActivity", userInfos.getUid());
            JPushManager.getInstance(activity).setAlias(userInfos.getUid());
            // setTags always sends the fixed tag "1", after the alias is set from the uid.
            JPushManager.getInstance(activity).setTags("1");
            MobclickAgent.onProfileSignIn(userInfos.getUid());
            // RESULT_OK lets whichever screen started LoginActivity for a result see that the
            // login succeeded.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtil.show(null == userInfos ? "登陆失败" : userInfos.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // The loading dialog is also closed on a transport failure, or it would stay on screen.
        AppUtils.dismissLoadingDialog();
        ToastUtil.show("登陆失败");
    }
}
