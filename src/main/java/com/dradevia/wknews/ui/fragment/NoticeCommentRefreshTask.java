/*
 * Starts NewsPraiseFragment's automatic refresh when run, which calls the layout's refresh
 * handler.
 */
package com.dradevia.wknews.ui.fragment;

class NoticeCommentRefreshTask implements Runnable {
    private final NewsPraiseFragment owner;

    NoticeCommentRefreshTask(NewsPraiseFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void run() {
        owner.refreshLayout.autoRefresh();
    }
}
