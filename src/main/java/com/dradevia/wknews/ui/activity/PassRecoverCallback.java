/*
 * Handles the reply to the password-recovery SMS code request. The body is parsed into BaseMode
 * with the inherited gson. Code "1111" opens FindPasswordActivity with the activity's phone and
 * finishes the recovery screen. An unparseable body or any other code shows the server's desc or a
 * fixed failure text, and the screen stays open.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.SmsCodeRequest;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class PassRecoverCallback extends SmsCodeRequest {
    final PassRecoverActivity activity;

    PassRecoverCallback(final PassRecoverActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String s) {
        Logger.debug(PassRecoverActivity.TAG, "HttpRequestMessage result:" + s);
        BaseMode baseMode;
        try {
            baseMode = gson.fromJson(s, BaseMode.class);
        }
        catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            baseMode = null;
        }
        // Both a null mode and a non-"1111" code return here, before any navigation.
        if (baseMode == null || !baseMode.getCode().equals("1111")) {
            final StringBuilder append = new StringBuilder().append("");
            String desc;
            if (baseMode == null) {
                desc = "找回密码获取验证码失败";
            }
            else {
                desc = baseMode.getDesc();
            }
            ToastUtil.show(append.append(desc).toString());
            return;
        }
        // The next screen is started before finish, so the recovery screen closes only once
        // FindPasswordActivity has been launched with the phone number.
        FindPasswordActivity.start(this.context, this.activity.phone);
        this.activity.finish();
    }
}
