/*
 * Handles the server reply to a feedback submission from FeedBackActivity. The body is parsed into
 * an HttpResult with the activity's Gson. A result code of "1111" counts as success: it shows a
 * thank-you toast, clears both input fields and closes the activity. Any other result is logged
 * and shown as a toast.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class FeedBackResponseHandler implements HttpHelper.HttpCallback {
    final FeedBackActivity activity;

    FeedBackResponseHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        HttpResult httpResult = null;
        try {
            httpResult = activity.gson.fromJson(result, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // A body that fails to parse leaves httpResult null, so the generic failure text is used
        // instead of the server's description.
        if (httpResult != null && httpResult.getCode().equals("1111")) {
            ToastUtil.show("意见提交成功, 感谢您的支持！");
            activity.feedbackInput.getText().clear();
            activity.contactInput.getText().clear();
            activity.finish();
        } else {

            String desc;

            if (httpResult == null) {
                desc = "意见提交失败";
            } else {
                desc = httpResult.getDesc();
            }

            Logger.log(FeedBackActivity.logTag, desc);
            ToastUtil.show(desc);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Transport failures are only logged; the user gets no toast.
        Logger.log(FeedBackActivity.logTag, e.getMessage());
    }
}
