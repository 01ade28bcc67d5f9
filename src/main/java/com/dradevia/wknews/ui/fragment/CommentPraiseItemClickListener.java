/*
 * Opens the detail screen for the news item behind a tapped praise-notice row. It takes the nid
 * from the row's bean at position p and starts DiscoveryDetailActivity with the owning fragment's
 * context.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;

/**
 *  打开本条新闻
 * */
class CommentPraiseItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final CommentPraiseFragment owner;

    CommentPraiseItemClickListener(CommentPraiseFragment ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
        // p indexes the adapter's data list, and the cast assumes that every entry is a
        // NoticeDataBean.
        NoticeCommentPraiseResult.NoticeDataBean noticeDataBean = (NoticeCommentPraiseResult.
                NoticeDataBean) adapter.getData().get(p);
        String postUid = noticeDataBean.getPostuid();
        String nid = noticeDataBean.getNid();
        DiscoveryDetailActivity.startDetail(owner.context,nid);
    }
}
