/*
 * Retry click handler for FocusFansActivity that resets page to 1 and calls requestData with the
 * same argument the refresh handler uses.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

class FocusFansRetryListener implements View.OnClickListener {
    final FocusFansActivity activity;

    FocusFansRetryListener(FocusFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.page = 1;
        activity.requestData(false);
    }
}
