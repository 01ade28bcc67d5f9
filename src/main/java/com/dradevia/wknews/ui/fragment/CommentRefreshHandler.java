/*
 * Connects pull-to-refresh on CommentNoticeFragment to loading page 1, and allows the pull only
 * when the RecyclerView cannot scroll further up.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CommentRefreshHandler implements PtrHandler {
    final CommentNoticeFragment fragment;

    CommentRefreshHandler(CommentNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Resetting page first makes loadComments treat this as page 1, so the callback replaces
        // the list.
        fragment.page = 1;
        fragment.loadComments(false);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, fragment.recyclerView, view1);
    }
}
