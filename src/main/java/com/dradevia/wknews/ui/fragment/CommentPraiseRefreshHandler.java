/*
 * Connects the pull-to-refresh layout to CommentPraiseFragment: a refresh resets its page to 1 and
 * reloads, and a pull is allowed only when the list can't scroll further up.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CommentPraiseRefreshHandler implements PtrHandler {
    private final CommentPraiseFragment owner;

    CommentPraiseRefreshHandler(CommentPraiseFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting page first makes loadData mark the request as a refresh, so the callback
        // replaces the list.
        owner.page = 1;
        owner.loadData(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the fragment's RecyclerView rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.recyclerView, header);
    }
}
