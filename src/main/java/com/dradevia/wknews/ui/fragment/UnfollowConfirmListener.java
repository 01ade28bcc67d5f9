/*
 * Confirmation handler for the unfollow dialog. On confirm, it sends an unfollow request for the
 * post author's uid and uuid with request type "1", and marks the row unfollowed at once with
 * state "0" instead of waiting for the reply.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.dialog.MessageDialog;

class UnfollowConfirmListener implements MessageDialog.MessageDialogListener {
    final DynamicItemListener parent;
    final String uid;
    final String uuid;
    final MultipleDynamicItem item;
    final int position;

    UnfollowConfirmListener(DynamicItemListener parent, String uid, String uuid, MultipleDynamicItem item,  int position) {
        this.parent = parent;
        this.uid = uid;
        this.uuid = uuid;
        this.item = item;

        this.position = position;
    }

    @Override
    public void onConfirm(int i) {
        parent.fragment.followRequest.updateFans(false, parent.fragment.uid, parent.fragment.deviceUuid, uid, uuid, "1");
        parent.fragment.updateFocusState(item, position, "0");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
