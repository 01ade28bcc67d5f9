/*
 * Play and pause actions from the capture view both call onCaptureResult with the current
 * mediaType, passing false for play and true for pause. Both are ignored unless the activity's
 * flag is 48.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.widget.captureView.CaptureView;

class PublishPlayerCallback implements CaptureView.ActionListener {

    final PublishActivity activity;

    PublishPlayerCallback(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay() {
        if (activity.flag != 48)
            return;
        activity.onCaptureResult(activity.mediaType, false);
    }

    @Override
    public void onPause() {
        if (activity.flag != 48)
            return;
        activity.onCaptureResult(activity.mediaType, true);
    }
}
