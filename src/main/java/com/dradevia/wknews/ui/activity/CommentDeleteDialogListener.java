/*
 * Receives the answer from the delete-comment confirmation dialog that
 * CommentDetailChildClickListener opens. Only a confirm acts: it asks the activity's
 * commentService to delete the stored comment id, passing the activity's uid and nid. Cancel and
 * dismiss do nothing.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.dialog.MessageDialog;

class CommentDeleteDialogListener implements MessageDialog.MessageDialogListener {
    final CommentDetailChildClickListener parent;
    final String cid;

    CommentDeleteDialogListener(CommentDetailChildClickListener childClickListener, String commentId) {
        this.parent = childClickListener;
        this.cid = commentId;
    }

    @Override
    public void onConfirm(int id) {
        parent.activity.commentService.deleteComment(false, parent.activity.uid, parent.activity.nid, cid);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
