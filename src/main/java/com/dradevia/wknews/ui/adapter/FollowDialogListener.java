/*
 * Confirm handler for the unfollow dialog that FollowToggleListener builds. On confirm it sends
 * updateFans with action "1" for the item's user and marks the item unfocused ("0"). It then
 * reports the change to actionListener and refreshes the list. Dismiss and cancel change nothing,
 * so the item stays followed.
 */
package com.dradevia.wknews.ui.adapter;

import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.UuidStore;

class FollowDialogListener implements MessageDialog.MessageDialogListener {
    final FollowToggleListener parent;

    FollowDialogListener(FollowToggleListener followToggleListener) {
        parent = followToggleListener;

    }

    @Override
    public void onConfirm(int index) {
        // The request goes out before local state changes. The row is redrawn as unfollowed even
        // before the server answers.
        parent.adapter.praiseRequest.updateFans(false, UserInfoPrefs.getUserInfo(parent.adapter.context).getUid(),
                UuidStore.getUuid(), parent.item.getUid(), "", "1");
        parent.item.setIsFocus("0");
        parent.adapter.actionListener.onTopicClicked(parent.item, "0");
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {

    }
}
