/*
 * Pull-to-refresh handler for FocusFansActivity. Starting a refresh resets paging to page 1 and
 * requests data again, and a pull is allowed only when the recycler view can be pulled down.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class FocusFansRefreshHandler implements PtrHandler {
    final FocusFansActivity activity;

    FocusFansRefreshHandler(FocusFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.page = 1;
        activity.requestData(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks activity.recyclerView rather than the content view the layout passes in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.recyclerView, header);
    }
}
