package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.ListTopic;

import okhttp3.Call;

/**
 * Hot topics for the header of the 最新 page. Only a "1111" reply with topics builds the tags;
 * anything else leaves the page without the header.
 */
class HotTopicCallback implements HttpHelper.HttpCallback {
    final DynamicListFragment fragment;

    HotTopicCallback(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        ListTopic listTopic = null;
        try {
            listTopic = fragment.gson.fromJson(response, ListTopic.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (listTopic != null && listTopic.getCode().equals("1111")
                && listTopic.getData() != null && listTopic.getData().size() > 0) {
            fragment.topicList.clear();
            fragment.topicList.addAll(listTopic.getData());
            fragment.setupTopicTags();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
