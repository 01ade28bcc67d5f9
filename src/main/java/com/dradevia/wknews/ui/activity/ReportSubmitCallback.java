/*
 * Handles the reply to submitting a report. Code "1111" shows the server's description and closes
 * the report screen. A parse failure, another code or a network failure shows and logs a failure
 * message, using the server description when one was parsed.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class ReportSubmitCallback implements HttpHelper.HttpCallback {
    final ReportActivity activity;

    ReportSubmitCallback(ReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onSuccess(String reportSubmit) {
        Logger.debug(ReportActivity.TAG, "提交举报结果：" + reportSubmit);
        HttpResult mode = null;
        try {
            mode = activity.gson.fromJson(reportSubmit, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (mode != null && mode.getCode().equals("1111")) {
            ToastUtil.show(mode.getDesc());
            // Finishing only on success keeps the chosen reason on screen so the user can submit
            // again.
            activity.finish();
        } else {
            ToastUtil.show(mode == null ? "上传举报信息失败" : mode.getDesc());
            Logger.warn(ReportActivity.TAG, mode == null ? "上传举报信息失败" : mode.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtil.show("上传举报信息失败");
        Logger.warn(ReportActivity.TAG, "上传举报信息失败：" + e);
    }
}
