/*
 * Turns a tap on a comment row into a reply. The row's cid becomes the activity's replyCid and the
 * keyboard is opened after a delay. The input hint is then filled with the commenter's username.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.util.SoftInputUtils;

class CommentDetailItemClickListener implements BaseQuickAdapter.OnItemClickListener {
     final CommentDetailActivity activity;

     CommentDetailItemClickListener(CommentDetailActivity commentDetailActivity) {
        this.activity = commentDetailActivity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.position = position;
        CommentData data = (CommentData) adapter.getData().get(position);
        String uName = data.getUsername();
        activity.replyCid = data.getCid();
        SoftInputUtils.showKeyboardDelayed(activity.inputEdit,activity.context);
        // The comment_detail_reply string is used as a String.format pattern, so it needs a
        // placeholder such as %s for the username.
        String hint = activity.context.getResources().getString(R.string.comment_detail_reply);
        activity.inputEdit.setHint(String.format(hint, uName));
    }
}
