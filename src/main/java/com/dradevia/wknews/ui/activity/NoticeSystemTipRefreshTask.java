/*
 * Calls autoRefresh on the system reminder screen's pull-to-refresh layout, so it can be posted to
 * start a refresh without a gesture.
 */
package com.dradevia.wknews.ui.activity;

class NoticeSystemTipRefreshTask implements Runnable {
    final NoticeSystemTipsActivity activity;

    NoticeSystemTipRefreshTask(final NoticeSystemTipsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.ptrLayout.autoRefresh();
    }
}
