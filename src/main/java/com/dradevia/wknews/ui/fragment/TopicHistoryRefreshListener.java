/*
 * Drives paging for the topic list. A pull refresh resets page to 1 and load-more raises it by
 * one, and each then calls loadTopics with no dialog. TopicListCallback2 clears topics only when
 * page is 1.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

class TopicHistoryRefreshListener implements PtrListView2.OnRefreshListener {
    final TopicHistoryFragment owner;

    TopicHistoryRefreshListener(TopicHistoryFragment topicHistoryFragment) {
        owner = topicHistoryFragment;
    }

    @Override
    public void onRefresh() {
        owner.page = 1;
        owner.loadTopics(false);
    }

    @Override
    public void onLoadMore() {
        owner.page++;
        owner.loadTopics(false);
    }
}
