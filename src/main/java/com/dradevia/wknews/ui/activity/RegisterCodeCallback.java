/*
 * Handles the server reply to a registration SMS code request. The JSON is parsed into BaseMode
 * with the inherited gson. A code of "1111" shows a success toast; anything else shows and logs
 * the server's description, or a fixed fallback text.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.http.request.SmsCodeRequest;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class RegisterCodeCallback extends SmsCodeRequest {
    final RegisterActivity activity;

    RegisterCodeCallback(RegisterActivity registerActivity, Context context) {
        super(context);
        activity = registerActivity;
    }

    @Override
    public void onSuccess(String requestData) {
        Logger.debug(RegisterActivity.TAG, "HttpRequestMessage result:" + requestData);
        BaseMode msg = null;
        try {
            // A malformed body is caught and leaves msg null, which falls through to the fallback
            // message instead of the server description.
            msg = gson.fromJson(requestData, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (msg != null && msg.getCode().equals("1111")) {
            ToastUtil.show("短信发送成功,请查收");
        } else {
            String s;
            if (msg == null) {
                s = "注册获取验证码失败";
            } else {
                s = msg.getDesc();
            }
            ToastUtil.show("" + s);
            Logger.warn(RegisterActivity.TAG, s);
        }

    }
}
