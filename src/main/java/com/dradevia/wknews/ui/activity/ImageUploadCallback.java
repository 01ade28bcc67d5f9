/*
 * Receives the result of posting images and text for UploadActivity, and both paths send empty
 * message 11 to the activity's handler. A reply that parses with code "1111" goes into shareResult
 * and is passed to activity.shareResult. Anything else is toasted and logged, using the server
 * description or a fixed failure text.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.PostReleaseApi;
import com.dradevia.wknews.ui.bean.UploadResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class ImageUploadCallback extends PostReleaseApi {
    final UploadActivity activity;

    ImageUploadCallback(UploadActivity uploadActivity, Context context) {
        super(context);
        activity = uploadActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Logger.error(UploadActivity.logTag, e.getMessage());
        ToastUtil.show(e.getMessage());
        // Sent on failure as well as on success, so the handler hears about the end of every
        // request.
        activity.handler.sendEmptyMessage(11);
    }

    @Override
    public void onSuccess(String str) {
        // Sent before parsing, so the message goes out even when the reply cannot be parsed.
        activity.handler.sendEmptyMessage(11);
        Logger.debug(UploadActivity.logTag, str);
        try {
            // A parse error clears shareResult so this reply is reported as a failure.
            activity.shareResult = gson.fromJson(str, UploadResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            activity.shareResult = null;
        }

        if (null != activity.shareResult && activity.shareResult.getCode().equals("1111")) {
            activity.shareResult(activity.shareResult);
        } else {
            String info = activity.shareResult == null ? "图片文字上传失败" : activity.shareResult.getDesc();
            ToastUtil.show(info);
            Logger.error(UploadActivity.logTag, info);
        }
    }
}
