/*
 * Handles the server reply to a follow-state change on the user home page. It logs the raw reply,
 * parses it with the inherited gson, and shows the server's description as a toast only when the
 * code is "1111".
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class FollowResultCallback extends FansApi {
    final UserHomePageActivity activity;

    FollowResultCallback(UserHomePageActivity userHomePageActivity, Context context) {
        super(context);
        this.activity = userHomePageActivity;
    }


    @Override
    public void onSuccess(String str) {
        Logger.debug(UserHomePageActivity.TAG, "关注状态修改结果：" + str);
        // A parse error leaves result null, so the toast is skipped and the error is only printed.
        HttpResult result = null;
        try {
            result = gson.fromJson(str, HttpResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != result && result.getCode().equals("1111")) {
            ToastUtil.show(result.getDesc());
        }
    }
}
