/*
 * Moves NewsCommentFragment to the next page and requests it when the adapter asks for more;
 * NewsCommentListCallback steps page back if that request fails.
 */
package com.dradevia.wknews.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

class NewsCommentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final NewsCommentFragment fragment;

    NewsCommentLoadMoreListener(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.page++;
        fragment.loadComments(false);
    }
}
