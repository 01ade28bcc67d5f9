/*
 * Starts the publish screen's video view as soon as the media player reports it is prepared.
 */
package com.dradevia.wknews.ui.activity;

import android.media.MediaPlayer;

class PublishPreparedListener implements MediaPlayer.OnPreparedListener {
    final PublishActivity activity;

    PublishPreparedListener(PublishActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
    }
}
