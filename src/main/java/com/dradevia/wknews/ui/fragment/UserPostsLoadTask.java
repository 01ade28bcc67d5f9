package com.dradevia.wknews.ui.fragment;

/**
 * First load of the 关注 and 我的 pages, through the refresh header.
 */
class UserPostsLoadTask implements Runnable {
    final DynamicListFragment fragment;

    UserPostsLoadTask(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
