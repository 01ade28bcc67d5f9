package com.dradevia.wknews.ui.activity;

/**
 * Starts the first load of the topic page through the refresh header.
 */
class TopicAutoRefreshTask implements Runnable {
    final TopicDetailActivity activity;

    TopicAutoRefreshTask(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
