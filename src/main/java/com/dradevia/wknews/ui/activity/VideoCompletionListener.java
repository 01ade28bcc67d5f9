/*
 * Starts activity.videoPlayer again each time playback completes, so the preview loops.
 */
package com.dradevia.wknews.ui.activity;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final UploadActivity activity;

    VideoCompletionListener(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoPlayer.start();
    }
}
