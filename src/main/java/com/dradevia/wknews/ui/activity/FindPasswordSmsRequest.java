/*
 * Requests the SMS verification code for FindPasswordActivity by extending SmsCodeRequest and
 * overriding only the success handling. A "1111" reply toasts a sent confirmation, and anything
 * else toasts the server's desc or a fixed failure text.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.SmsCodeRequest;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class FindPasswordSmsRequest extends SmsCodeRequest {
    final FindPasswordActivity activity;

    FindPasswordSmsRequest(FindPasswordActivity activity, Context context) {
        super( context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info(FindPasswordActivity.TAG, "HttpRequestMessage result:" + result);
        BaseMode baseMode = null;
        try {
            // Uses the gson field inherited from SmsCodeRequest, not the activity's; a parse error
            // leaves baseMode null.
            baseMode = gson.fromJson(result, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != baseMode && baseMode.getCode().equals("1111")) {
            ToastUtil.show("短信发送成功,请查收");
        } else {
            String errorContent = null == baseMode ? "找回密码获取验证码失败" : baseMode.getDesc();
            // Appending an empty string turns a null desc into the text "null" instead of passing
            // null to show().
            ToastUtil.show(errorContent + "");
        }
    }
}
