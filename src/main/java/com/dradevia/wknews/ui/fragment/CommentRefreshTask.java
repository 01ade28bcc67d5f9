/*
 * Starts the refresh layout's automatic refresh; CommentNoticeFragment posts it with a delay while
 * setting up its views.
 */
package com.dradevia.wknews.ui.fragment;

class CommentRefreshTask implements Runnable {
    final CommentNoticeFragment fragment;

    CommentRefreshTask(CommentNoticeFragment fragment) {
        this.fragment =fragment;
    }
    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
