package com.dradevia.wknews.ui.activity;

/**
 * Starts the first load of the special report page through the refresh header.
 */
class SpecialReportAutoRefreshRunnable implements Runnable {
    final SpecialReportActivity activity;

    SpecialReportAutoRefreshRunnable(SpecialReportActivity specialReportActivity) {
        this.activity = specialReportActivity;
    }

    @Override
    public void run() {
        activity.ptrLayout.autoRefresh();
    }
}
