/*
 * Applies one page of topics to TopicHistoryFragment. With code "1111" it sets whether more pages
 * exist, clears topics on page 1, appends the page and calls refreshList. Any other parsed code
 * shows the server's desc text. On success and failure alike the list's load-more state is
 * released.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.ListTopic;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class TopicListCallback2 implements HttpHelper.HttpCallback {
    final TopicHistoryFragment owner;

    TopicListCallback2(TopicHistoryFragment topicHistoryFragment) {
        owner = topicHistoryFragment;
    }

    @Override
    public void onSuccess(String results) {
        Logger.info("SearchTopicHistoryFragment", "requestData: " + results);
        // The refresh state ends first, whatever the reply holds.
        owner.listView.refreshComplete();
        ListTopic listTopic = null;
        try {
            listTopic = owner.gson.fromJson(results, ListTopic.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A JSON parse error leaves listTopic null and skips both branches, but onLoadComplete
        // below still runs.
        if (listTopic != null && listTopic.getCode().equals("1111")) {
            // A page with fewer than 10 topics, or none, counts as the last page. For example, 7
            // topics stops load-more, while exactly 10 allows another request, which may come back
            // empty.
            if (listTopic.getData() == null || listTopic.getData().size() < 10) {
                owner.listView.setHasMore(false);
            } else {
                owner.listView.setHasMore(true);
            }
            // Page 1 replaces the list, so a pull refresh drops earlier pages before the new
            // topics are added.
            if (owner.page == 1) {
                owner.topics.clear();
            }
            // An empty first page hides the hot section.
            if (owner.page == 1 && listTopic.getData() != null && (listTopic.getData().size() == 0)) {
                owner.hotLinear.setVisibility(View.GONE);
            }
            if (listTopic.getData() != null) {
                owner.topics.addAll(listTopic.getData());
            }
            owner.refreshList();
        } else if (listTopic != null) {
            Toast.makeText(owner.context, "" + listTopic.getDesc(), Toast.LENGTH_SHORT).show();
        }
        // Releases the list's load-more guard, so the next stop at the end loads more again.
        owner.listView.onLoadComplete();
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        owner.listView.onLoadComplete();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (owner.page > 1) {
            owner.page--;
        }
    }
}
