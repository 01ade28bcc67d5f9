package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A pull-down reloads the posts from page 1, and is allowed only while the list is at its top.
 */
class PostsRefreshHandler implements PtrHandler {
    final DynamicListFragment fragment;

    PostsRefreshHandler(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.pageNum = 1;
        fragment.loadPosts(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.recyclerView, header);
    }
}
