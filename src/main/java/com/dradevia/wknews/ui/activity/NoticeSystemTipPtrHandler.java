/*
 * Drives pull-to-refresh on the system reminder list. Starting a refresh resets the activity's
 * page to 1 and calls requestData. Pulling is allowed only while the recycler view is at its top.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class NoticeSystemTipPtrHandler implements PtrHandler {
    final NoticeSystemTipsActivity activity;

    NoticeSystemTipPtrHandler(final NoticeSystemTipsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
        // The page is reset first, so requestData fetches the first page.
        this.activity.page = 1;
        this.activity.requestData(false);
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout ptrFrameLayout, final View view, final View view2) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, this.activity.recyclerView, view2);
    }
}
