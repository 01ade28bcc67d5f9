/*
 * Listener for the delete confirmation dialog that DiscoveryChildClickListener opens. Confirming
 * sends a delete request through the activity's commentRequest, with the activity's userId and the
 * stored nid and cid. Cancel and dismiss do nothing.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.dialog.MessageDialog;

class DiscoveryDeleteDialogListener implements MessageDialog.MessageDialogListener {
    final DiscoveryChildClickListener parent;
    final String nid;
    final String cid;

    DiscoveryDeleteDialogListener(DiscoveryChildClickListener childClickListener, String nid, String cid) {
        this.parent = childClickListener;
        this.nid = nid;
        this.cid = cid;
    }

    @Override
    public void onConfirm(int id) {
        parent.activity.commentRequest.deleteComment(false,parent.activity.userId,nid,cid);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
