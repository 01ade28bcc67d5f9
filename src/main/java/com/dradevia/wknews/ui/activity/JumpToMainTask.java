package com.dradevia.wknews.ui.activity;

import android.content.Intent;

/**
 * Leaves the splash for the main screen after the logo delay.
 */
class JumpToMainTask implements Runnable {
    final StartActivity activity;

    JumpToMainTask(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
