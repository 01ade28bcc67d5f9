/*
 * Handles the reply to the password request from PasswordActivity. The body is parsed with the
 * activity's Gson. Code "1111" shows the server's desc and closes the screen. An unparseable body
 * or another code only shows a toast.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

/** 密码请求返回 */
class PasswordRequestCallback implements HttpHelper.HttpCallback {

    final PasswordActivity activity;

    PasswordRequestCallback(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {

        Logger.verbose("PasswordActivity", "result: " + response);
        BaseMode mode;
        try {
            mode = activity.gson.fromJson(response, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mode = null;
        }

        // Only a parsed "1111" reply finishes the activity. An error reply leaves the form open
        // with what the user entered.
        if (mode != null && mode.getCode().equals("1111")) {

            ToastUtil.show(mode.getDesc());
            activity.finish();
        } else {
            ToastUtil.show(mode == null ? "请求失败" : mode.getDesc());
        }
    }

    /**
     * Transport failures show a failure toast and the screen stays open.
     */
    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtil.show("请求失败");
    }
}
