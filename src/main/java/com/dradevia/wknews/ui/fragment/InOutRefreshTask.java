/*
 * Starts InOutDetailFragment's automatic refresh; initRefresh posts it with a 500 ms delay.
 */
package com.dradevia.wknews.ui.fragment;

class InOutRefreshTask implements Runnable {
    private final InOutDetailFragment owner;

    InOutRefreshTask(InOutDetailFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void run() {
        owner.refreshLayout.autoRefresh();
    }
}
