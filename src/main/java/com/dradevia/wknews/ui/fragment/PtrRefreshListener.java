/*
 * Sends a pull-down refresh to loadData(true), which may still use the cache when it is fresh.
 * onLoadMore does nothing.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

class PtrRefreshListener implements PtrListView2.OnRefreshListener {

    final KeywordFragment owner;

    PtrRefreshListener(KeywordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadData(true);
    }

    @Override
    public void onLoadMore() {

    }
}
