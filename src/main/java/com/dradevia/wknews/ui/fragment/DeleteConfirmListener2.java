/*
 * Confirmation handler for the delete-post dialog. When the user confirms, it asks the owning list
 * fragment to send the delete request for the captured post id, passing along the tapped position
 * and list so the row can be removed once the server agrees.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.dialog.MessageDialog;

import java.util.List;

class DeleteConfirmListener2 implements MessageDialog.MessageDialogListener {
    final DynamicItemListener parent;
    final String postId;
    final int position;
    final List postList;

    DeleteConfirmListener2(DynamicItemListener parent, String postId, int position, List postList) {
        this.parent = parent;
        this.postId = postId;
        this.position = position;
        this.postList = postList;
    }

    @Override
    public void onConfirm(int i) {
        parent.fragment.requestDelete(true, postId, position, postList);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
