/*
 * Restarts the publish screen's video view each time playback completes, so the clip plays in a
 * loop.
 */
package com.dradevia.wknews.ui.activity;

import android.media.MediaPlayer;

class PublishCompletionListener implements MediaPlayer.OnCompletionListener {
    final PublishActivity activity;

    PublishCompletionListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
    }
}
