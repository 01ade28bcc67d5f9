/*
 * Runnable whose run() only calls autoRefresh() on FocusFansActivity's refreshLayout, so a refresh
 * can be started without a user pull.
 */
package com.dradevia.wknews.ui.activity;

class FocusFansAutoRefresher implements Runnable {
    final FocusFansActivity activity;

    FocusFansAutoRefresher(FocusFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
