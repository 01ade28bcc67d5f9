/*
 * Logs the extra code of a media player error for UploadActivity and returns false. Per
 * MediaPlayer, false means the error was not handled, so the completion listener is called.
 */
package com.dradevia.wknews.ui.activity;

import android.media.MediaPlayer;

import com.dradevia.wknews.util.Logger;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final UploadActivity activity;

    VideoErrorListener(UploadActivity uploadActivity) {
        this.activity = uploadActivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(UploadActivity.logTag, "视频加载出错：" + extra);
        return false;
    }
}
