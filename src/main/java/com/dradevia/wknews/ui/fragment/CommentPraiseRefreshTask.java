/*
 * Starts CommentPraiseFragment's automatic refresh; initRefresh posts it 500 ms after setup, and
 * that refresh starts the first page load.
 */
package com.dradevia.wknews.ui.fragment;

class CommentPraiseRefreshTask implements Runnable {
    private final CommentPraiseFragment owner;

    CommentPraiseRefreshTask(CommentPraiseFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void run() {
        owner.refreshLayout.autoRefresh();
    }
}
