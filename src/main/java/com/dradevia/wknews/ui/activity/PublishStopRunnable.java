/*
 * Stops the active recording, resets the publish screen's flag to 16 and recording to false,
 * restores the controls and restarts the camera preview.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.util.Logger;

class PublishStopRunnable implements Runnable {

    final PublishRecordCallback listener;

    PublishStopRunnable(PublishRecordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("PublishActivity", "stopping ...");
        listener.activity.recorder.stopRecording(true);
        listener.activity.flag = 16;
        listener.activity.recording = false;
        listener.activity.showControls();
        listener.activity.recorder.startPreview();
    }
}
