/*
 * Listens to the delete confirmation dialog and, on confirm, asks the owning fragment to send the
 * delete request for the stored post id, row position and list; cancel and dismiss do nothing.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.dialog.MessageDialog;

import java.util.List;

class DeleteConfirmListener implements MessageDialog.MessageDialogListener {
    final InvitationItemListener invitationItemListener;
    final String nid;
    final int position;
    final List list;

    DeleteConfirmListener(InvitationItemListener invitationItemListener,
            String nid, int position, List list) {

        this.invitationItemListener = invitationItemListener;
        this.nid = nid;
        this.position = position;
        this.list = list;
    }

    @Override
    public void onConfirm(int which) {
        // The request is sent with showLoading set to true.
        invitationItemListener.fragment.deletePost(true, nid, position, list);
    }

    @Override
    public void onCancel() {
    }


    @Override
    public void onDismiss() {

    }
}
