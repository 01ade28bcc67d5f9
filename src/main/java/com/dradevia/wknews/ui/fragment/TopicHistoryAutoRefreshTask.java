/*
 * TopicHistoryFragment posts this with a 500 ms delay. The auto refresh calls its refresh
 * listener, which loads page 1.
 */
package com.dradevia.wknews.ui.fragment;

class TopicHistoryAutoRefreshTask implements Runnable {
    final TopicHistoryFragment owner;

    TopicHistoryAutoRefreshTask(TopicHistoryFragment topicHistoryFragment) {
        owner = topicHistoryFragment;
    }

    @Override
    public void run() {
        owner.listView.autoRefresh();
    }
}
