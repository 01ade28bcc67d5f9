/*
 * Runnable that triggers the automatic pull-to-refresh of MainUGCActivity's list view whenever it
 * is run.
 */
package com.dradevia.wknews.ui.activity;

class MainUGCAutoRefreshTask implements Runnable {
    final MainUGCActivity activity;

    MainUGCAutoRefreshTask(MainUGCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.autoRefresh();
    }
}
