package com.dradevia.wknews.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-down of the special report page reloads the whole report; it is allowed only while the
 * list is at its top.
 */
class PtrRefreshHandler implements PtrHandler {
    final SpecialReportActivity activity;

    PtrRefreshHandler(SpecialReportActivity specialReportActivity) {
        this.activity = specialReportActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.requestData(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
    }
}
