/*
 * Runs when NewsCommentFragment's one-key delete dialog is confirmed. It sends the delete-all
 * request only when the adapter holds at least one comment, and otherwise shows a toast. Cancel
 * and dismiss do nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.Toast;

import com.dradevia.wknews.ui.dialog.MessageDialog;

/**
 * Confirm handler for NewsCommentFragment's one-key delete, which uses type "news".
 */
class DeleteNewsDialogListener implements MessageDialog.MessageDialogListener {
    final NewsCommentFragment fragment;

    DeleteNewsDialogListener(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(int which) {
        if (fragment.commentAdapter.getData().size() > 0) {
            // The reply goes to DeleteResultCallback, the commentService the fragment creates in
            // onCreate.
            fragment.commentService.deleteAllComments(true, "news");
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
