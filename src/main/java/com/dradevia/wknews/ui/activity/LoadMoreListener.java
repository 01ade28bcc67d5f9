/*
 * Load-more callback for a BaseQuickAdapter list: each request adds one to the activity's
 * pageIndex, then calls loadData(false) to fetch that page.
 */
package com.dradevia.wknews.ui.activity;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final BaseControlActivity activity;

    LoadMoreListener(BaseControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        activity.pageIndex++;
        activity.loadData(false);
        Log.e("BaseControlActivity", "onLoadMoreRequested: 11111111111111");
    }
}
