package com.dradevia.wknews.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradevia.wknews.util.Logger;

class TopicHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final TopicHistoryFragment owner;

    TopicHistoryItemClickListener(TopicHistoryFragment topicHistoryFragment) {
        owner = topicHistoryFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The index is taken lower by the list's header rows (the recent topics, when shown), so
        // the first topic row maps to topics.get(0).
        Logger.info("TAG", "onItemClick:" + owner.topics.get(i - owner.listView.getRefreshableView().getHeaderViewsCount()).getName());
        Intent intent = new Intent();
        intent.putExtra("title", owner.topics.get(i - owner.listView.getRefreshableView().getHeaderViewsCount()).getName());
        intent.putExtra("type", owner.resultType);
        // Returns the chosen name and the result type to the calling activity, then closes it.
        owner.getActivity().setResult(Activity.RESULT_OK, intent);
        owner.getActivity().finish();
    }
}
