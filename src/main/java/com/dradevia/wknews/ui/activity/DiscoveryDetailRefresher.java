/*
 * Runnable that calls the detail activity's refreshLayout.autoRefresh(), reading the field when
 * run() executes rather than at construction.
 */
package com.dradevia.wknews.ui.activity;

class DiscoveryDetailRefresher implements Runnable{

    final DiscoveryDetailActivity activity;

    DiscoveryDetailRefresher(DiscoveryDetailActivity activity) {
    this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();

    }
}
