/*
 * Swaps the news page footer between its count-and-collect row and the submit view as the keyboard
 * watcher reports state changes.
 */
package com.dradevia.wknews.ui.activity;

import android.view.Gravity;
import android.view.View;

import com.dradevia.wknews.ui.listener.KeyboardWatcher;

class WebNewsScrollListener implements KeyboardWatcher.KeyboardStateCallback {

    final WebNewsActivity activity;

    WebNewsScrollListener(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(boolean isDown, int scrollY) {
        // The submit view is shown only when isDown is true and the scroll offset is above 100.
        // For example, a scrollY of 80 keeps the count and collect row visible, and the input
        // gravity is changed only in the first branch.
        if (isDown && scrollY > 100) {
            activity.commentInput.setGravity(Gravity.TOP | Gravity.LEFT);

            activity.countCollectionLayout.setVisibility(View.GONE);
            activity.submitView.setVisibility(View.VISIBLE);
        } else {
            activity.countCollectionLayout.setVisibility(View.VISIBLE);
            activity.submitView.setVisibility(View.GONE);
        }
    }
}
