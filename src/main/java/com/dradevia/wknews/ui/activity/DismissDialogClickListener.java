/*
 * Click handler that closes InviteFriendActivity's fillCodeDialog when the view it is attached to
 * is tapped.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final InviteFriendActivity activity;

    DismissDialogClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fillCodeDialog.dismiss();
    }
}
