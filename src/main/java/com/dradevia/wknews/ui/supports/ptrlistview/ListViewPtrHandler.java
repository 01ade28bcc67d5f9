/*
 * Bridges the pull-to-refresh frame to PtrListView2: a pull-down may start only when the library's
 * default check finds the content scrolled to its top, and starting one calls the list's refresh
 * listener, if one is set.
 */
package com.dradevia.wknews.ui.supports.ptrlistview;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ListViewPtrHandler implements PtrHandler{
    final PtrListView2 pullListView;

    ListViewPtrHandler(PtrListView2 pullListView) {
        this.pullListView = pullListView;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (pullListView.onRefreshListener != null) {
            pullListView.onRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
