/*
 * Posts a phone number and a purpose type to the send-code endpoint, with no uid, and forwards the
 * reply to onSuccess; network failures are dropped by ResponseForwardCallback.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 向手机号发送短信验证码。type 区分用途,由调用的页面给出。
 */
public abstract class SmsCodeRequest extends BaseApi {

    public SmsCodeRequest(Context context) {
        super(context);
    }

    public void sendSmsCode(boolean isAsync, String phone, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        httpClient.post("https://api.news.example?m=mobile&c=sms&a=send_code", params, isAsync,
                new ResponseForwardCallback(this));
    }
}
