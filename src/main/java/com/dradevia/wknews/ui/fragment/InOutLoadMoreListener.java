/*
 * Load-more hook for InOutDetailFragment: it moves the fragment's page forward by one, then
 * requests that page without forcing a reload.
 */
package com.dradevia.wknews.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

class InOutLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final InOutDetailFragment owner;

    InOutLoadMoreListener(InOutDetailFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onLoadMoreRequested() {
        owner.page++;
        owner.loadData(false);
    }
}
