/*
 * Fills TopicResultFragment's list from a topic search reply. With code "1111" and at least one
 * hit, the hits are appended and resultType becomes "topic_return". With no hits, one row built
 * from the search keyword is added and resultType becomes "topic_creat", which the item click
 * listener sends back as "type". Other parsed codes toast the server's desc text, and a failure
 * does nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.ui.bean.ListTopic;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class TopicResultCallback implements HttpHelper.HttpCallback {
    final TopicResultFragment owner;

    TopicResultCallback(TopicResultFragment topicResultFragment) {
        owner = topicResultFragment;
    }

    @Override
    public void onSuccess(String results) {
        Logger.info("SearchTopicResultFragment", "requestData: " + results);
        ListTopic listTopic = null;
        try {
            listTopic = owner.gson.fromJson(results, ListTopic.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A JSON parse error leaves listTopic null, so nothing is added and no toast appears.
        if (listTopic != null && listTopic.getCode().equals("1111")) {
            if (listTopic.getData() != null && listTopic.getData().size() > 0) {
                owner.topics.addAll(listTopic.getData());
                owner.resultType = "topic_return";
            } else {
                owner.resultType = "topic_creat";
                // The placeholder row is built from the keyword plus a prompt text. It is appended
                // rather than substituted, so it follows any rows already in topics.
                ItemTopic itemTopic = new ItemTopic("", "", owner.keyword, "", "", "点击创建新话题", "");
                owner.topics.add(itemTopic);
            }
            owner.refreshList();
        } else if (listTopic != null) {
            Toast.makeText(owner.context, "" + listTopic.getDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Exception exception) {

    }
}
