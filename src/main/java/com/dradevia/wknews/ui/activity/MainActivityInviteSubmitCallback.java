/*
 * Handles the server's reply to an invite-code submission by parsing it as HttpResult. A code of
 * "1111" toasts the server's description and closes the dialog. Any other outcome writes a message
 * into the dialog's tip view and leaves the dialog open for another try.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class MainActivityInviteSubmitCallback implements HttpHelper.HttpCallback {
    final MainActivity activity;

    MainActivityInviteSubmitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info(MainActivity.TAG, result);
        // Stays null when the body is not valid JSON, so the else branch below falls back to the
        // fixed text.
        HttpResult httpResult = null;
        try {
            httpResult = activity.gson.fromJson(result, HttpResult.class);
        } catch (JsonSyntaxException e) {
            Logger.info(MainActivity.TAG, e.toString());
        }

        if (httpResult != null && httpResult.getCode().equals("1111")) {
            ToastUtil.show(httpResult.getDesc());
            activity.inviteDialog.dismiss();
        } else {
            // The server's description is preferred, and the fixed text covers a reply that could
            // not be parsed.
            String tips = httpResult == null ?
                    "提交邀请码失败" :
                    httpResult.getDesc();
            activity.inviteTipsView.setVisibility(View.VISIBLE);
            activity.inviteTipsView.setText(tips);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.inviteTipsView.setVisibility(View.VISIBLE);
        activity.inviteTipsView.setText("提交邀请码失败");
    }
}
