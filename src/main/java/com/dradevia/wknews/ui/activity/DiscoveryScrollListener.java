/*
 * Switches the discovery detail screen's bottom bar between its resting state and its typing state
 * as KeyboardWatcher reports the soft keyboard moving.
 */
package com.dradevia.wknews.ui.activity;

import android.view.Gravity;
import android.view.View;

import com.dradevia.wknews.ui.listener.KeyboardWatcher;

class DiscoveryScrollListener implements KeyboardWatcher.KeyboardStateCallback {
    final DiscoveryDetailActivity activity;

    DiscoveryScrollListener(DiscoveryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(boolean toUp, int dy) {
        if (toUp) {
            // Only a rise with dy above 100 counts as typing: the input text aligns top-left, the
            // count and collection layout hides and the submit button shows. A rise of 100 or
            // less, or any fall, restores the resting bar. The input's gravity is left as it is.
            if (dy > 100) {
                activity.commentInput.setGravity(Gravity.TOP|Gravity.LEFT);
                activity.countCollectionLayout.setVisibility(View.GONE);
                activity.submitButton.setVisibility(View.VISIBLE);
            } else {
                activity.countCollectionLayout.setVisibility(View.VISIBLE);
                activity.submitButton.setVisibility(View.GONE);
            }
        } else {
            activity.countCollectionLayout.setVisibility(View.VISIBLE);
            activity.submitButton.setVisibility(View.GONE);
        }
    }
}
