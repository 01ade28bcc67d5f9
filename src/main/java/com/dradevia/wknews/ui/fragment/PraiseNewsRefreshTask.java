/*
 * Starts PraiseNewsFragment's automatic refresh; initRefresh posts it 500 ms after setup.
 */
package com.dradevia.wknews.ui.fragment;

class PraiseNewsRefreshTask implements Runnable {
    private final PraiseNewsFragment owner;

    PraiseNewsRefreshTask(PraiseNewsFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void run() {
        owner.refreshLayout.autoRefresh();
    }
}
