/*
 * Drives pull-to-refresh on the focus list. Starting a refresh resets the activity's page to 1 and
 * calls requestData. Pulling is allowed only while the recycler view is scrolled to its top.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class NoticeFocusPtrHandler implements PtrHandler {
    final NoticeFocusActivity activity;

    NoticeFocusPtrHandler(final NoticeFocusActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
        // The page is reset before the request, so requestData asks for the first page.
        this.activity.page = 1;
        this.activity.requestData(false);
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout ptrFrameLayout, final View view, final View view2) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, this.activity.recyclerView, view2);
    }
}
