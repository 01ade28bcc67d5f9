/*
 * Handles the server reply to a follow-state change for MainNewListAdapter: it parses the reply
 * with the inherited gson into HttpResult and shows the outcome as a toast.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;

import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class FollowStatusCallback extends FansApi {
    final MainNewListAdapter owner;

    FollowStatusCallback(MainNewListAdapter mainNewListAdapter, Context context) {
        super(context);
        this.owner = mainNewListAdapter;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug("MainNewListAdapter", "关注状态修改结果：" + result);
        HttpResult httpResult = null;
        // A parse failure is only printed, leaving httpResult null so that the fixed failure text
        // is shown.
        try {
            httpResult = gson.fromJson(result, HttpResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whenever a result exists, both branches toast the server's desc.
        if (httpResult != null && httpResult.getCode().equals("1111")) {
            ToastUtil.show(httpResult.getDesc());
        } else {
            ToastUtil.show(httpResult == null ? "关注状态修改失败" : httpResult.getDesc());
        }
    }
}
