package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.PostReleaseApi;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

/**
 * Reply to a post sent from the topic page. Message 101 closes the posting spinner on every
 * outcome. A published post empties the box and the picked images and reloads the topic.
 */
class UploadCallback extends PostReleaseApi {
    final TopicDetailActivity activity;

    UploadCallback(TopicDetailActivity topicDetailActivity, Context context) {
        super(context);
        this.activity = topicDetailActivity;
    }

    @Override
    public void onSuccess(String response) {
        activity.handler.sendEmptyMessage(101);
        HttpResult result = null;
        try {
            result = gson.fromJson(response, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode().equals("1111")) {
            ToastUtil.show(result.getDesc());
            activity.topicEdit.setText("");
            activity.selectedImages.clear();
            activity.imageGridAdapter.notifyDataSetChanged();
            activity.refreshLayout.autoRefresh();
        } else {
            ToastUtil.show(result == null ? "发帖失败" : result.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.handler.sendEmptyMessage(101);
        ToastUtil.show(e.getMessage());
    }
}
