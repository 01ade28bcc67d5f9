/*
 * Reports the result of an SMS code request from the password screen. A parsed reply with code
 * "1111" shows a sent toast. An unparseable reply shows "请求失败", and any other code shows the
 * server's desc. The screen stays open in every case.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.SmsCodeRequest;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.ToastUtil;

class PasswordCallback extends SmsCodeRequest {

    final PasswordActivity activity;

    PasswordCallback(PasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

        BaseMode mode;
        try {
            mode = gson.fromJson(result, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mode = null;
        }

        if (mode != null && mode.getCode().equals("1111")) {
            ToastUtil.show("短信发送成功,请查收");
        } else {
            ToastUtil.show(mode == null ? "请求失败" : mode.getDesc());
        }
    }
}
