/*
 * Turns a tap on a recent topic into this screen's result. The topic name goes back as "title" and
 * the fragment's resultType as "type", with RESULT_OK, and then the host activity finishes.
 */
package com.dradevia.wknews.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradevia.wknews.ui.bean.ListTopic;
import com.dradevia.wknews.util.Logger;

class RecentTopicItemClickListener implements AdapterView.OnItemClickListener {
    final RecentTopicCallback callback;
    final ListTopic topic;

    RecentTopicItemClickListener(RecentTopicCallback recentTopicCallback, ListTopic listTopic) {
        callback = recentTopicCallback;
        topic = listTopic;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The index i goes straight into the captured list, which comes from the same reply that
        // set up this header list's adapter.
        Logger.info("TAG", "onItemClick:" + topic.getData().get(i).getName());
        Intent intent = new Intent();
        intent.putExtra("title", topic.getData().get(i).getName());
        intent.putExtra("type", callback.owner.resultType);
        callback.owner.getActivity().setResult(Activity.RESULT_OK, intent);
        callback.owner.getActivity().finish();
    }
}
