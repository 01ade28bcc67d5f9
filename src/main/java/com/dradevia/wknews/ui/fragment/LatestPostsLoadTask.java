package com.dradevia.wknews.ui.fragment;

/**
 * First load of the 最新 page, through the refresh header.
 */
class LatestPostsLoadTask implements Runnable {
    final DynamicListFragment fragment;

    LatestPostsLoadTask(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
