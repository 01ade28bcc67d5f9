/*
 * Starts activity.videoPlayer once the media is prepared, because playback cannot begin before
 * that.
 */
package com.dradevia.wknews.ui.activity;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final UploadActivity activity;

    VideoPreparedListener(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoPlayer.start();
    }
}
