/*
 * Pull-to-refresh handler for PraiseNewsFragment: a refresh resets its page to 1 and reloads
 * without forcing, and a pull is allowed only when the fragment's RecyclerView is at its top.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PraiseNewsRefreshHandler implements PtrHandler {
    private final PraiseNewsFragment owner;

    PraiseNewsRefreshHandler(PraiseNewsFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The reset must come first, because PraiseNewsCallback copies page when loadData builds
        // it and treats 1 as a refresh.
        owner.page = 1;
        owner.loadData(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.recyclerView, header);
    }
}
