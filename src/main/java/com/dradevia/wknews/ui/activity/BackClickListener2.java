/*
 * Closes the user home page activity by calling finish on it when the attached view is clicked.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final UserHomePageActivity activity;

    BackClickListener2(UserHomePageActivity userHomePageActivity) {
        this.activity = userHomePageActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
