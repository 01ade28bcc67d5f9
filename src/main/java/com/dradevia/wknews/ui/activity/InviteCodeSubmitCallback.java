/*
 * Handles the reply to an invite-code submission from InviteFriendActivity. On code "1111" it
 * toasts the server's desc, dismisses fillCodeDialog and hides fillCodeButton. Otherwise it writes
 * the error text into tipsView and leaves the dialog open.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class InviteCodeSubmitCallback implements HttpHelper.HttpCallback {
    final InviteFriendActivity activity;

    InviteCodeSubmitCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.error(InviteFriendActivity.TAG, result);
        HttpResult httpResult = null;
        try {
            httpResult = activity.gson.fromJson(result, HttpResult.class);
        } catch (JsonSyntaxException e) {
            // A parse error is logged through Logger, not printed, and httpResult stays null.
            Logger.error(InviteFriendActivity.TAG, e.toString());
        }
        if (null != httpResult && httpResult.getCode().equals("1111")) {
            ToastUtil.show(httpResult.getDesc());
            activity.fillCodeDialog.dismiss();
            activity.fillCodeButton.setVisibility(View.GONE);
        } else {
            String errorContent = null == httpResult ? "提交邀请码失败" : httpResult.getDesc();
            activity.tipsView.setVisibility(View.VISIBLE);
            // The dialog is not dismissed on error, so the user can correct the code and submit
            // again.
            activity.tipsView.setText(errorContent);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A transport failure also leaves the dialog open and shows a fixed message in tipsView.
        activity.tipsView.setVisibility(View.VISIBLE);
        activity.tipsView.setText("提交邀请码失败");
    }
}
