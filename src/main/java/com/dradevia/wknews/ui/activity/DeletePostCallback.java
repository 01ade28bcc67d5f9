/*
 * Handles the server reply to deleting one post. The body is parsed into HttpResult with the
 * activity's Gson. On success, the row at position is dropped from postList through
 * activity.removeItem and the server's desc is toasted.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

/**
 * Delete reply for one post of the topic list. The row is removed only on code "1111".
 */
class DeletePostCallback implements HttpHelper.HttpCallback {
    final TopicDetailActivity activity;
    final int position;
    final List postList;

    DeletePostCallback(TopicDetailActivity topicDetailActivity, int position, List postList) {
        this.activity = topicDetailActivity;
        this.position = position;
        this.postList = postList;
    }

    @Override
    public void onSuccess(String response) {
        HttpResult result = null;
        try {
            // Malformed JSON is caught and leaves result null, which leads to the fixed failure
            // toast.
            result = activity.gson.fromJson(response, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Any code other than "1111" keeps the row and shows the server's desc instead.
        if (result != null && result.getCode().equals("1111")) {
            activity.removeItem(position, postList);
            ToastUtil.show(result.getDesc());
        } else {
            ToastUtil.show(result == null ? "删除帖子失败" : result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
