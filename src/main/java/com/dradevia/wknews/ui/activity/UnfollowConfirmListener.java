/*
 * Confirm handler for the unfollow dialog opened by FocusFansItemClickListener. Confirming sends
 * status "1" through activity.focusFansCallback.updateFans for the captured user and updates that
 * row locally. Cancel and dismiss change nothing.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.bean.FocusFansResult;
import com.dradevia.wknews.ui.dialog.MessageDialog;

class UnfollowConfirmListener implements MessageDialog.MessageDialogListener {
    final FocusFansItemClickListener outer;
    final String uid;
    final String uuid;
    final FocusFansResult.FocusFansBean bean;
    final int position;

    UnfollowConfirmListener(FocusFansItemClickListener outer, String uid, String uuid, FocusFansResult.FocusFansBean bean, int position) {
        this.outer = outer;
        this.uid = uid;
        this.uuid = uuid;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm(int which) {
        outer.activity.focusFansCallback.updateFans(false, outer.activity.uid, outer.activity.uuid, uid, uuid, "1");
        // bean and position were captured when the dialog opened, so the row must still be at that
        // position when the user confirms.
        outer.activity.updateFollowState(bean, position, "1");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
