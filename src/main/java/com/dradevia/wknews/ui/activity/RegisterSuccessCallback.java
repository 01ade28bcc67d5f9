/*
 * Completes registration from the server reply. On code "1111" the raw JSON is stored as the
 * user's info and the uuid is saved. Channels are uploaded by one of two paths depending on
 * status, and the push alias and analytics sign-in are set to the uid. MainActivity is then
 * started and this activity finishes. Any other code, a parse failure or a network failure only
 * shows a toast.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UserInfos;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;
import com.dradevia.wknews.jpush.JPushManager;

import okhttp3.Call;

class RegisterSuccessCallback implements HttpHelper.HttpCallback {
    final RegisterActivity activity;

    RegisterSuccessCallback(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onSuccess(String registerData) {
        Logger.info(RegisterActivity.TAG, "registerActivity  requestData: " + registerData);
        UserInfos mode = null;
        try {
            mode = activity.gson.fromJson(registerData, UserInfos.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (mode != null && mode.getCode().equals("1111")) {
            // The whole response string is what gets saved, not the parsed mode object.
            UserInfoPrefs.saveUserInfoJson(activity.context, registerData);

            UuidStore.saveUuid(mode.getUuid());

            mode.getImg();
            // Status "0" uploads the local channels; any other status goes to ResponseHandler.
            if (mode.getStatus().equals("0")) {
                activity.uploadChannels(false);
            } else {
                activity.new ResponseHandler(activity.context).uploadChannels(true);
            }

            JPushManager.getInstance(activity.context).setAlias(mode.getUid());
            Intent intent = new Intent(activity.context, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity instance forward and closes
            // the activities above it in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

            MobclickAgent.onProfileSignIn(mode.getUid());
            ToastUtil.show(mode.getDesc());
            activity.finish();

        } else {
            // A null mode means the body could not be parsed, so a fixed failure text stands in
            // for the description.
            ToastUtil.show(mode == null ? "注册失败" : mode.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtil.show("注册失败");
    }
}
