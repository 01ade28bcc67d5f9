/*
 * Sends a follow-status change for FocusFansActivity through FansApi. The reply is parsed with the
 * inherited gson into HttpResult, and for code "1111" the server's desc is toasted.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class FocusStatusChangeRequest extends FansApi {
    final FocusFansActivity activity;

    FocusStatusChangeRequest(FocusFansActivity activity, Context context) {
        super( context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info(FocusFansActivity.TAG, "关注状态修改结果：" + result);
        HttpResult httpResult = null;
        try {
            // Any exception during parsing is caught and printed, leaving httpResult null; a null
            // result or another code shows nothing to the user.
            httpResult = gson.fromJson(result, HttpResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != httpResult && httpResult.getCode().equals("1111")) {
            String desc = httpResult.getDesc();
            ToastUtil.show(desc);
        }
    }
}
