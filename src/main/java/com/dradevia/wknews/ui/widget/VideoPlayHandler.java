/*
 * Routes messages to the owning VideoPlayView on the given looper: codes 0 and 111 go to
 * handleState and updateControls, 222 goes to the progress updates, and other codes are ignored.
 */
package com.dradevia.wknews.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VideoPlayHandler extends Handler {
    final VideoPlayView owner;

    VideoPlayHandler(VideoPlayView videoPlayView, Looper looper) {
        super(looper);
        this.owner = videoPlayView;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;
            case 0:
            case 111:
                owner.handleState(message.what);
                owner.updateControls();
                return;
            // 222 falls out of the switch to the progress calls below.
            case 222:
        }
        owner.updateProgress();
        owner.refreshProgressViews();
    }
}
