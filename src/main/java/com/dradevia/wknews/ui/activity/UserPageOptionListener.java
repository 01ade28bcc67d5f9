/*
 * On dialog confirmation, sends an updateFans request for the viewed user with the current uid and
 * token. It then sets the follow button and isFocus to "0" without waiting for the reply.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.dialog.MessageDialog;

class UserPageOptionListener implements MessageDialog.MessageDialogListener {
    final UserHomePageActivity activity;

    UserPageOptionListener(UserHomePageActivity userHomePageActivity) {
        this.activity = userHomePageActivity;
    }

    @Override
    public void onConfirm(int s) {
        activity.focusApi.updateFans(false, activity.currentUid, activity.token, activity.viewedUid, activity.viewedUuid, "1");
        activity.updateFocusButton("0");
        activity.isFocus = "0";
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
