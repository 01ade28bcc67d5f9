/*
 * Runnable that, when run, triggers the automatic refresh of the check-in fragment's list.
 */
package com.dradevia.wknews.ui.fragment;

class AutoRefreshTask2 implements Runnable {
    final CheckInFragment fragment;

    AutoRefreshTask2(CheckInFragment checkInFragment) {
        this.fragment = checkInFragment;
    }

    @Override
    public void run() {
        fragment.listView.autoRefresh();
    }
}
