package com.dradevia.wknews.util;

import android.widget.Toast;

final class ToastDurationRunnable implements Runnable {
    final CharSequence text;
    final int duration;

    ToastDurationRunnable(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtil.showWithGravity(text, Toast.LENGTH_SHORT, duration);
    }
}
