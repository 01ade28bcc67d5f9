/*
 * Runnable that ToastUtil posts to the main thread so showWithDuration's text appears at bottom
 * center for the given duration, offset by the platform toast_y_offset dimension.
 */
package com.dradevia.wknews.util;

import android.view.Gravity;

final class ToastDurationRunnable implements Runnable {
    final CharSequence text;
    final int duration;

    ToastDurationRunnable(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtil.showWithGravity(text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
