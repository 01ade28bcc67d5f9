/*
 * Posts a client error log together with the device brand and model, the Android release, a fixed
 * channel value and the app version name. ErrorLogCallback hands the reply to onSuccess and
 * ignores failures.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ErrorLogApi extends BaseApi {

    private Context context2;

    public ErrorLogApi(Context context) {
        super(context);
        context2 = context;
    }

    public void sendErrorLog(boolean isAsync, String errorLog) {
        Map<String, String> param = new HashMap<>();
        // Brand and model are joined by one space; for example, brand X and model Y give "X Y".
        param.put("devicetype", android.os.Build.BRAND + " " + android.os.Build.MODEL);
        param.put("mobilesystem", android.os.Build.VERSION.RELEASE);
        param.put("channel", "yingyongbao");
        param.put("appsystem", AppUtils.getVersionName(context2));
        param.put("errorlog", errorLog);
        String host = "https://api.portal.example?m=mobile&c=clienterrorlog&a=index";
        httpClient.post(host, param, isAsync, new ErrorLogCallback(this));
    }
}
