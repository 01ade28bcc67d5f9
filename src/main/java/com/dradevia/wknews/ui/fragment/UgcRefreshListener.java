/*
 * Maps pull-to-refresh gestures to page loads: a refresh resets to page 1 and calls refresh(true),
 * while load-more advances the page (for example from 2 to 3) and calls refresh(false).
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

class UgcRefreshListener implements PtrListView2.OnRefreshListener {
    final CheckInFragment fragment;

    UgcRefreshListener(CheckInFragment checkInFragment) {
        this.fragment = checkInFragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.refresh(true);
    }

    @Override
    public void onLoadMore() {
        fragment.page = fragment.page + 1;
        fragment.refresh(false);
    }
}
