/*
 * The comment adapter calls this when the list nears its end. It raises CommentListFragment's page
 * by one and loads that page, so page 3 follows page 2 without a refresh.
 */
package com.dradevia.wknews.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LoadMoreListener
   implements BaseQuickAdapter.RequestLoadMoreListener
{
   final CommentListFragment host;

   LoadMoreListener(CommentListFragment fragment)
   {
      this.host = fragment;
   }

   @Override
   public void onLoadMoreRequested()
   {
      this.host.page++;
      this.host.loadComments(false);
   }
}
