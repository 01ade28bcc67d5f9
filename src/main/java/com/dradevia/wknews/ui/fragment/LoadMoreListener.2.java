package com.dradevia.wknews.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final CommentListFragment fragment;

    LoadMoreListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        // Page is advanced before the request, so the callback sees a page above 1 and appends.
        fragment.page++;
        fragment.loadComments(false);
    }
}
