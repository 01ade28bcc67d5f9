/*
 * Handles taps on child views inside each row of CommentListFragment's comment list, and looks up
 * the row's bean by its adapter position. The checkbox case only records the selection on the
 * bean; CommentListFragment's delete button later collects every bean marked this way.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.activity.CommentDetailActivity;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.bean.NoticeCommentPraiseResult;

class CommentItemClickListener
   implements BaseQuickAdapter.OnItemChildClickListener
{
   final CommentListFragment host;

   CommentItemClickListener(CommentListFragment fragment)
   {
      this.host = fragment;
   }

   @Override
   public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
   {
      switch (view.getId())
      {
      // Copies the checkbox state onto the bean so the batch delete can find the selected rows.
      case R.id.chcekbox:
         ((NoticeCommentPraiseResult.NoticeDataBean)adapter.getData().get(position)).setCollectEditStatus(((CheckBox)view).isChecked());
         break;
      case R.id.tv_content:
         // Opens the single-comment screen, which is given both the post id and the comment id.
         CommentDetailActivity.start(this.host.context, ((NoticeCommentPraiseResult.NoticeDataBean)adapter.getData().get(position)).getNid(), ((NoticeCommentPraiseResult.NoticeDataBean)adapter.getData().get(position)).getCid());
         break;
      case R.id.comment_rel:
         // Tapping the row area opens the post itself, so only the post id is passed.
         DiscoveryDetailActivity.startDetail(this.host.context, ((NoticeCommentPraiseResult.NoticeDataBean)adapter.getData().get(position)).getNid());
         break;
      default:
         break;
      }
   }
}
