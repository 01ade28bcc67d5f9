/*
 * Handles the server reply to a find-password submission from FindPasswordActivity. The body is
 * parsed into BaseMode with the activity's Gson. A code of "1111" closes the activity and toasts
 * the server's desc, and any other outcome only shows a toast.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class FindPasswordResultCallback implements HttpHelper.HttpCallback {
    final FindPasswordActivity activity;

    FindPasswordResultCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug(FindPasswordActivity.TAG, "result: " + result);
        BaseMode baseMode = null;
        try {
            // A malformed body is caught here and leaves baseMode null, which sends control to the
            // fixed failure text in the else branch.
            baseMode = activity.gson.fromJson(result, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != baseMode && baseMode.getCode().equals("1111")) {
            // finish() comes before the toast, so the success message is shown while the activity
            // is closing.
            activity.finish();
            ToastUtil.show(baseMode.getDesc());
        }else {
            ToastUtil.show(null == baseMode ? "找回密码失败" : baseMode.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A transport failure never reaches parsing and always shows the fixed failure text.
        ToastUtil.show("找回密码失败");
    }
}
