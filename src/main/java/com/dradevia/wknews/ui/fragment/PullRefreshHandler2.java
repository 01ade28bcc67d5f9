/*
 * Connects the pull-to-refresh layout to CommentListFragment: a pull reloads the list starting
 * again from page 1, and a pull is allowed only while the comment list is scrolled to its top.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler2
   implements PtrHandler
{
   final CommentListFragment host;

   PullRefreshHandler2(CommentListFragment fragment)
   {
      this.host = fragment;
   }

   @Override
   public void onRefreshBegin(PtrFrameLayout frame)
   {
      this.host.page = 1;
      this.host.loadComments(false);
   }

   @Override
   public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
   {
      // Checks the fragment's RecyclerView rather than the given content view, so the header
      // appears only when the list itself cannot scroll any further up.
      return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.host.recyclerView, header);
   }
}
