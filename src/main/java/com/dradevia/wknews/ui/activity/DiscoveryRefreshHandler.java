/*
 * Pull-to-refresh handler for DiscoveryDetailActivity: a refresh resets the activity's page to 1
 * and calls requestData(false).
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class DiscoveryRefreshHandler implements PtrHandler {
    final DiscoveryDetailActivity activity;

    DiscoveryRefreshHandler(DiscoveryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        activity.page = 1;
        activity.requestData(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // The activity's recycler view is checked instead of the view passed in, so a pull starts
        // only when that list is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, activity.recyclerView,
                view2);
    }
}
