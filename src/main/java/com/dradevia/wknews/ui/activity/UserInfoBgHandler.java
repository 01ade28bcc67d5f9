/*
 * Message handler tied to the background selector activity; it keeps a reference to the activity
 * but adds no handling of its own, so every message goes only to the base Handler.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Handler;
import android.os.Message;

class UserInfoBgHandler extends Handler {

    final UserInfoBgSelectorActivity activity;

    UserInfoBgHandler(UserInfoBgSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
