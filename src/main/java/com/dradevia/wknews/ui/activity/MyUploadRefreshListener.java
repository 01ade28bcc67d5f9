/*
 * Pull-to-refresh and load-more hooks that set MyUploadNewsActivity's page before requesting data.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.supports.xListview.XListView;

class MyUploadRefreshListener implements XListView.XListViewRefreshListener {
    final MyUploadNewsActivity activity;

    MyUploadRefreshListener(MyUploadNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        // A refresh empties and redraws the list before requesting, because MyUploadLoadCallback
        // only appends.
        activity.uploads.clear();
        activity.initData();
        activity.requestData(false);
    }

    @Override
    public void onLoadMore() {
        activity.page += 1;
        activity.requestData(false);
    }
}
