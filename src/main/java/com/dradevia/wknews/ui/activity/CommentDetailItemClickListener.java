package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.b_2;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.util.SoftInputUtils;

/**
 * A row tap makes that comment the reply target.
 */
class CommentDetailItemClickListener implements b_2.c {
     final CommentDetailActivity activity;

     CommentDetailItemClickListener(CommentDetailActivity commentDetailActivity) {
        this.activity = commentDetailActivity;
    }

    @Override
    public void a(b_2 adapter, View view, int position) {
        // position and replyCid stay set until another row is tapped.
        activity.position = position;
        CommentData data = (CommentData) adapter.k().get(position);
        String uName = data.getUsername();
        activity.replyCid = data.getCid();
        SoftInputUtils.showKeyboardDelayed(activity.inputEdit,activity.context);
        String hint = activity.context.getResources().getString(R.string.comment_detail_reply);
        // The resource is a format pattern, and its slot is filled with the tapped user's name.
        activity.inputEdit.setHint(String.format(hint, uName));
    }
}
