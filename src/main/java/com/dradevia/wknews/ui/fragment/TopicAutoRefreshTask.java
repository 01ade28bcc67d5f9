/*
 * Starts the automatic refresh of TopicMainFragment's refresh layout when the runnable executes.
 */
package com.dradevia.wknews.ui.fragment;

class TopicAutoRefreshTask implements Runnable {
    final TopicMainFragment fragment;

    TopicAutoRefreshTask(TopicMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
