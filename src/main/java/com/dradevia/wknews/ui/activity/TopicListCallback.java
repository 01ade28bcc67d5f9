/*
 * Loads the hot-topic list for UploadActivity. On a reply with code "1111" it shows the hot-topic
 * tips, appends the returned topics plus a final "更多>>" entry with id "-1", and calls initData.
 * Any other reply, a parse error or a network failure hides the tips, and the reply cases also
 * show a toast.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.ui.bean.ListTopic;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class TopicListCallback implements HttpHelper.HttpCallback {
    final UploadActivity activity;

    TopicListCallback(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public void onSuccess(String json) {
        Logger.debug(UploadActivity.logTag, "requestData: " + json);
        ListTopic list = null;
        try {
            list = activity.gson.fromJson(json, ListTopic.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != list && list.getCode().equals("1111")) {
            activity.hotTopicTips.setVisibility(View.VISIBLE);
            if (list.getData() != null) {
                activity.topics.addAll(list.getData());
            }
            // Appended after the fetched topics because TopicTagClickListener treats the last
            // position as the entry that searches for more topics, so it must stay at the end.
            activity.topics.add(new ItemTopic("-1", "更多>>"));
            activity.initData();
        } else {
            String info = list == null ? "话题数据请求失败" : list.getDesc();
            Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
            activity.hotTopicTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Logger.error(UploadActivity.logTag, e.getMessage());
        activity.hotTopicTips.setVisibility(View.GONE);
    }
}
