/*
 * Click listener for a back control that closes the user message activity by calling finish on it.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

class UserMessageBackListener implements View.OnClickListener {

    final UserMessageActivity activity;

    UserMessageBackListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
