package com.dradevia.wknews.ui.activity;

import android.view.View;

/**
 * Back icon of the tab screens: closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final BaseTabActivity activity;

    BackClickListener(BaseTabActivity baseTabActivity) {
        this.activity = baseTabActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
