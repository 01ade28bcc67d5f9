/*
 * Runnable that triggers an automatic refresh on the BaseControlActivity refresh layout whenever
 * it is run.
 */
package com.dradevia.wknews.ui.activity;

class BaseControlAutoRefreshTask implements Runnable {
    final BaseControlActivity activity;

    BaseControlAutoRefreshTask(BaseControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
