/*
 * When run, starts the automatic refresh of the fragment's list view, the only reference it keeps.
 */
package com.dradevia.wknews.ui.fragment;

/**
 * 自动刷新任务
 */
class AutoRefreshRunnable implements Runnable {

    final NewsFragment2 fragment;

    AutoRefreshRunnable(NewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.autoRefresh();
    }
}
