/*
 * Calls autoRefresh on the focus screen's pull-to-refresh layout, so it can be posted to start a
 * refresh without a gesture.
 */
package com.dradevia.wknews.ui.activity;

class NoticeFocusRefreshTask implements Runnable {
    final NoticeFocusActivity activity;

    NoticeFocusRefreshTask(final NoticeFocusActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.ptrLayout.autoRefresh();
    }
}
