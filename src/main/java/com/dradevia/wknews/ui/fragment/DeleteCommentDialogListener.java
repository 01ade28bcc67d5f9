/*
 * Runs when CommentListFragment's one-key delete dialog is confirmed. It asks commentService to
 * delete every comment of type "post", but only when comments are loaded.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.Toast;

import com.dradevia.wknews.ui.dialog.MessageDialog;

/**
 * Confirm handler for CommentListFragment's one-key delete.
 */
class DeleteCommentDialogListener implements MessageDialog.MessageDialogListener {
    final CommentListFragment fragment;

    DeleteCommentDialogListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(int which) {
        // The check reads the local adapter list, so an empty list sends no request and only shows
        // a toast.
        if (fragment.commentAdapter.getData().size() > 0) {
            fragment.commentService.deleteAllComments(true, "post");
        } else {
            Toast.makeText(fragment.context, "没有可删除的评论", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
