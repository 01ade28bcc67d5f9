/*
 * Connects the pull-to-refresh frame to NewsCommentFragment. A refresh reloads page 1, and a pull
 * is allowed only while the list can still be pulled down at its top.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {
    final NewsCommentFragment fragment;

    PtrRefreshHandler(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh always restarts from page 1, so NewsCommentListCallback replaces the list
        // instead of appending.
        fragment.page = 1;
        fragment.loadComments(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The fragment's recyclerView is checked rather than the content view the frame passes in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.recyclerView, header);
    }
}
