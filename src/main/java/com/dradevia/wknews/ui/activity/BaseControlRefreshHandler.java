/*
 * Connects pull-to-refresh gestures to BaseControlActivity. Starting a refresh resets the
 * activity's page index to 1 and calls loadData. A pull is allowed only when the activity's
 * recycler view cannot scroll further toward its top.
 */
package com.dradevia.wknews.ui.activity;

import android.util.Log;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class BaseControlRefreshHandler implements PtrHandler  {

    final BaseControlActivity activity;

    BaseControlRefreshHandler( BaseControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The page index is reset before loadData runs, so the reload starts from the first page.
        this.activity.pageIndex = 1;
        this.activity.loadData(false);
        Log.e("BaseControlActivity", "onLoadMoreRequested: 22222222222");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.activity.recyclerView, header);
    }
}
