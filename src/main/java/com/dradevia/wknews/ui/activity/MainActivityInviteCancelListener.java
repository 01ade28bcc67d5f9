/*
 * Click handler that closes the invite dialog and stores false under the current user's uid, which
 * MainActivityNoticeCallback reads before it shows the dialog again.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.PrefsUtils;

class MainActivityInviteCancelListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityInviteCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inviteDialog.dismiss();
        PrefsUtils.putBoolean(UserInfoPrefs.getUserInfo(activity.context).getUid(),false);
    }
}
