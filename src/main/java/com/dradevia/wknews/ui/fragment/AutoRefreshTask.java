/*
 * Posted by CommentListFragment with a 500 ms delay, it starts the comment list's pull-to-refresh
 * on its own, so the first page loads without a pull from the user.
 */
package com.dradevia.wknews.ui.fragment;

class AutoRefreshTask
   implements Runnable
{
   final CommentListFragment host;

   AutoRefreshTask(CommentListFragment fragment)
   {
      this.host = fragment;
   }

   @Override
   public void run()
   {
      this.host.refreshLayout.autoRefresh();
   }
}
