/*
 * Turns the reply to the cash screen's request into an action on CashGetActivity. The body is
 * parsed into BaseMode with the activity's Gson. A JsonSyntaxException is caught and printed,
 * which leaves baseMode null, so an unparseable body ends in the toast branch with empty text.
 * onFailure has no body, so a network failure changes nothing on screen.
 */
package com.dradevia.wknews.ui.activity;

import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class CashGetCallback implements HttpHelper.HttpCallback {
     final CashGetActivity activity;

     CashGetCallback(CashGetActivity cashGetActivity) {
        this.activity = cashGetActivity;
    }

    @Override
    public void onSuccess(String msg) {
        Logger.info("CashGetActivity", "requestData:  " + msg);
        BaseMode baseMode = null;
        try {
            baseMode = activity.gson.fromJson(msg, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Only code "1111" reaches initData. Any other code toasts the server's desc.
        if (baseMode != null && baseMode.getCode().equals("1111")) {
            activity.initData();
        } else {
            // Concatenating with "" turns a null desc into the text "null" rather than throwing.
            ToastUtil.showWithDuration(baseMode == null ? "" : "" + baseMode.getDesc(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
