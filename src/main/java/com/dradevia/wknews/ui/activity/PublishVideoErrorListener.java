/*
 * Logs media playback errors for the publish screen, writing only the extra code to the warning
 * log.
 */
package com.dradevia.wknews.ui.activity;

import android.media.MediaPlayer;

import com.dradevia.wknews.util.Logger;

class PublishVideoErrorListener implements MediaPlayer.OnErrorListener {
    final PublishActivity activity;

    PublishVideoErrorListener(PublishActivity publishActivity) {
        activity = publishActivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.warn("PublishActivity", "视频加载出错：" + extra);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }
}
