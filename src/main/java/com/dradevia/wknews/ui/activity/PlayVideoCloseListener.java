/*
 * Close-button handler for the video player screen that finishes PlayVideoActivity.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

class PlayVideoCloseListener implements View.OnClickListener {

    final PlayVideoActivity activity;

    PlayVideoCloseListener(PlayVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
