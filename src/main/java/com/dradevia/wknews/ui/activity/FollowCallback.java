package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.ToastUtil;

/**
 * Reply to a follow change sent from the topic list. The row was already changed at the tap, so
 * this only shows the server's answer.
 */
class FollowCallback extends FansApi {
    final TopicDetailActivity activity;

    FollowCallback(TopicDetailActivity topicDetailActivity, Context context) {
        super(context);
        this.activity = topicDetailActivity;
    }

    @Override
    public void onSuccess(String response) {
        HttpResult result = null;
        try {
            result = gson.fromJson(response, HttpResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.show(result == null ? "关注状态修改失败" : result.getDesc());
    }
}
