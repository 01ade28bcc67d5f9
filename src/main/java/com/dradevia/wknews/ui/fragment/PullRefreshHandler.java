/*
 * Connects InOutDetailFragment's pull-to-refresh. A refresh resets page to 1 before loading, so
 * InOutCallback treats the reply as a first page, replaces the data and ends the refresh.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler {

    final InOutDetailFragment owner;

    PullRefreshHandler(InOutDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.page = 1;
        owner.loadData(false);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull can start only while the RecyclerView is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.recyclerView, header);
    }
}
