/*
 * Opens the discovery detail screen for a tapped comment-notice row, keyed only by the row's nid
 * and using the fragment's context.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;

class NoticeItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final CommentNoticeFragment fragment;

    NoticeItemClickListener(CommentNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes the adapter's data, whose items must be NoticeDataBean for this cast
        // to succeed.
        NoticeCommentPraiseResult.NoticeDataBean dataBean =
                (NoticeCommentPraiseResult.NoticeDataBean) baseQuickAdapter.getData().get(i);

        dataBean.getPostuid();
        //跳转至详情页面
        String nid = dataBean.getNid();
        DiscoveryDetailActivity.startDetail(fragment.context, nid);
    }
}
