/*
 * On each timer tick, sends message 222 to the owner's playHandler, so progress updates run on
 * that handler's thread instead of the timer's.
 */
package com.dradevia.wknews.ui.widget;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final VideoPlayView owner;

    ProgressTimerTask(VideoPlayView videoPlayView) {
        this.owner = videoPlayView;
    }

    public void run() {
        owner.playHandler.sendEmptyMessage(222);
    }
}
