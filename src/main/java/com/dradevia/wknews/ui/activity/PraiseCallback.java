/*
 * Handles the server reply to liking one item of the topic list. The body is parsed into
 * UserPraiseResult with the activity's Gson. A success raises the item's count at position through
 * activity.incrementPraise and toasts the server's desc; any other reply only toasts.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.UserPraiseResult;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import okhttp3.Call;

/**
 * Like reply for one row of the topic list. Only code "1111" raises the count and stores the uuid
 * from the reply.
 */
class PraiseCallback implements HttpHelper.HttpCallback {
    final TopicDetailActivity activity;
    final MultipleDynamicItem item;
    final int position;

    PraiseCallback(TopicDetailActivity topicDetailActivity, MultipleDynamicItem item, int position) {
        this.activity = topicDetailActivity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {
        UserPraiseResult result = null;
        try {
            // Malformed JSON is caught and leaves result null, which leads to the fixed failure
            // toast.
            result = activity.gson.fromJson(response, UserPraiseResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            activity.incrementPraise(item, position);
            ToastUtil.show(result.getDesc());
            UuidStore.saveUuid(result.getUuid());
        } else {
            // Any code other than "1111" shows the server's desc, leaves the item's count
            // unchanged and stores no uuid.
            ToastUtil.show(result == null ? "点赞失败" : result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
