/*
 * Opens the comment detail screen for a tapped row, passing the row's nid and rootcid together
 * with the fragment's context.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.ui.activity.CommentDetailActivity;
import com.dradevia.wknews.ui.bean.NoticePraiseNews;

class NewsItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final NewsPraiseFragment fragment;

    NewsItemClickListener(NewsPraiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes the adapter's data list, whose items must be
        // NoticePraiseNews.DataBean for these casts to succeed.
        String nid = ((NoticePraiseNews.DataBean) baseQuickAdapter.getData().get(i)).getNid();

        String rootcid = ((NoticePraiseNews.DataBean) baseQuickAdapter.getData().get(i)).getRootcid();
        CommentDetailActivity.start(fragment.context,nid,rootcid);
    }
}
