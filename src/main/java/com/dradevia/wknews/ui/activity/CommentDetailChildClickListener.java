/*
 * Handles taps on child views inside comment rows of CommentDetailActivity. The tapped position
 * and the adapter's list are stored on the activity for every child tap, before the view id is
 * checked. For the delete button, it opens a confirmation dialog whose listener carries the row's
 * comment id.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.dialog.MessageDialog;

class CommentDetailChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
     final CommentDetailActivity activity;

     CommentDetailChildClickListener(CommentDetailActivity commentDetailActivity) {
        this.activity = commentDetailActivity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        activity.position = position;
        activity.commentList = adapter.getData();
        // The cast expects every adapter item to be a CommentData.
        CommentData data = (CommentData) activity.commentList.get(position);
        switch (view.getId()) {
            case R.id.tv_right_one:
                String cid = data.getCid();
                new MessageDialog(activity.context, "", "确定删除此评论？", "取消", "确定", new CommentDeleteDialogListener(this, cid));
                break;
        }
    }
}
