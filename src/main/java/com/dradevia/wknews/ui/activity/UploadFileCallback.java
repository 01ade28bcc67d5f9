/*
 * Receives the result of the video upload for UploadActivity, and both paths send empty message 11
 * to the activity's handler. A reply that parses with code "1111" has its description toasted and
 * is handed to activity.shareResult. Anything else is logged and toasted, using the description or
 * "上传视频出错".
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.VideoUploadApi;
import com.dradevia.wknews.ui.bean.UploadResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class UploadFileCallback extends VideoUploadApi {
    final UploadActivity activity;

    UploadFileCallback(UploadActivity uploadActivity, Context context) {
        super(context);
        this.activity = uploadActivity;
    }

    @Override
    public void onFailure(Call call, String str) {
        // Both the log line and the toast swap in text for a null str.
        Logger.error(UploadActivity.logTag, str == null ? "网络出错" : str);
        ToastUtil.show(str == null ? "网络出错" : str);
        // Sent on failure too, so every request ends with message 11 to the handler.
        activity.handler.sendEmptyMessage(11);
    }

    @Override
    public void onSuccess(String str) {
        // Sent before parsing, so the message goes out even when the reply cannot be parsed.
        activity.handler.sendEmptyMessage(11);
        Logger.error(UploadActivity.logTag, str);
        try {
            // A parse error clears shareResult so this reply is reported as a failure.
            activity.shareResult = gson.fromJson(str, UploadResult.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            activity.shareResult = null;
        }
        if (null != activity.shareResult && activity.shareResult.getCode().equals("1111")) {
            ToastUtil.show(activity.shareResult.getDesc());
            activity.shareResult(activity.shareResult);
        } else {
            String result = activity.shareResult == null ? "上传视频出错" : activity.shareResult.getDesc();
            Logger.error(UploadActivity.logTag, result);
            ToastUtil.show(result);
        }
    }


}
