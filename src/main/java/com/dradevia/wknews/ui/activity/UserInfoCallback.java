/*
 * Parses the user profile reply into the activity's userInfos and calls initData when its code is
 * "1111"; otherwise it toasts the server description or "请求失败". Network failures are ignored.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UserInfos;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class UserInfoCallback implements HttpHelper.HttpCallback {
    final UserInfoActivity activity;

    UserInfoCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onSuccess(String json) {
        Logger.error(UserInfoActivity.TAG, "onSuccess: " + json);
        try {
            // On a parse error this assignment does not happen, so userInfos keeps whatever it
            // held before, and the check below judges that value.
            activity.userInfos = activity.gson.fromJson(json, UserInfos.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (activity.userInfos != null && activity.userInfos.getCode().equals("1111")) {
            activity.initData();
        } else {
            String info = activity.userInfos == null ? "请求失败" : activity.userInfos.getDesc();
            ToastUtil.show(info);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
