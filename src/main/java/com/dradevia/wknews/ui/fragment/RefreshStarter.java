/*
 * Starts the fragment's pull-to-refresh when run; setupRefresh posts it with a 500 ms delay.
 */
package com.dradevia.wknews.ui.fragment;

class RefreshStarter implements Runnable {
    final NewsCommentFragment fragment;

    RefreshStarter(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
