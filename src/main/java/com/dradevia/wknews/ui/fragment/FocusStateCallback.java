/*
 * Receives replies to follow and unfollow requests sent through the FansApi instance that the list
 * fragment keeps as followRequest. It only logs the reply and reports the outcome as a toast; the
 * row's follow state was already changed before the request was sent.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class FocusStateCallback extends FansApi {

    final DynamicListFragment owner;

    FocusStateCallback(DynamicListFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug(DynamicListFragment.TAG, "关注状态修改结果：" + result);
        HttpResult followBean = null;
        try {
            followBean = gson.fromJson(result, HttpResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success means code "1111" only; a parse error leaves the result null and shows the fixed
        // failure text.
        if (followBean != null && followBean.getCode().equals("1111")) {
            ToastUtil.show(followBean.getDesc());
        } else {
            ToastUtil.show(followBean == null ? "关注状态修改失败" : followBean.getDesc());
        }
    }
}
