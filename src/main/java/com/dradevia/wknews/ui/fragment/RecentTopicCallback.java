/*
 * Handles the reply to TopicHistoryFragment's recent-topics request. A reply with code "1111" and
 * at least one topic shows the recent section, fills it with its own adapter and attaches the
 * header to the main list. It also sets a click listener that holds this parsed list. Any other
 * reply hides the section.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.adapter.TopicSearchAdapter;
import com.dradevia.wknews.ui.bean.ListTopic;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class RecentTopicCallback implements HttpHelper.HttpCallback {
    final TopicHistoryFragment owner;

    RecentTopicCallback(TopicHistoryFragment topicHistoryFragment) {
        owner = topicHistoryFragment;
    }

    @Override
    public void onSuccess(String results) {
        Logger.info("SearchTopicHistoryFragment", "requestFotRecentData: " + results);
        ListTopic listRecent = null;
        try {
            listRecent = owner.gson.fromJson(results, ListTopic.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A JSON parse error leaves listRecent null. That goes to the else branch, which hides the
        // section but shows no toast.
        if (listRecent != null && listRecent.getCode().equals("1111") && listRecent.getData() != null && listRecent.getData().size() > 0) {
            owner.lateLinear.setVisibility(View.VISIBLE);
            owner.headerListView.setAdapter(new TopicSearchAdapter(owner.context, listRecent.getData()));
            owner.headerListView.setOnItemClickListener(new RecentTopicItemClickListener(this, listRecent));
            // The header is added here on each qualifying reply. TopicHistoryItemClickListener
            // subtracts the list's header count.
            owner.listView.getRefreshableView().addHeaderView(owner.headerView);
        } else {
            owner.lateLinear.setVisibility(View.GONE);
            if (listRecent != null) {
                // The toast shows the server's desc text, and only when the reply parsed.
                Toast.makeText(owner.context, "" + listRecent.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        // On failure only the list's refresh state ends, and the recent section keeps whatever
        // visibility it had.
        owner.listView.refreshComplete();
    }
}
