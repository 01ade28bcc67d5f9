/*
 * Turns push on or off from a settings switch. Checked sets status to "1" and resumes push;
 * unchecked sets "2" and stops it. Both then call requestData(false).
 */
package com.dradevia.wknews.ui.activity;

import android.widget.CompoundButton;

import com.dradevia.wknews.jpush.JPushManager;

class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingCheckedChangeListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            this.activity.status = "1";
            JPushManager.getInstance(this.activity.context).resumePush();
            this.activity.requestData(false);
            // Each branch ends after its own requestData call, so one request is made per change.
            return;
        }
        this.activity.status = "2";
        JPushManager.getInstance(this.activity.context).stopPush();
        this.activity.requestData(false);
    }

}
