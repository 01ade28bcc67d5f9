/*
 * Pull-to-refresh hooks that set MainUGCActivity's page before requesting; MainUGCLoadCallback
 * clears the posts for page 1 and rolls the page back on failure.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

class MainUGCRefreshListener implements PtrListView2.OnRefreshListener {
    final MainUGCActivity activity;

    MainUGCRefreshListener(MainUGCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.requestData(false);
    }

    @Override
    public void onLoadMore() {
        activity.page += 1;
        activity.requestData(false);
    }
}
