package com.dradevia.wknews.util;

final class ToastDurationRunnable implements Runnable {
    final CharSequence text;
    final int duration;

    ToastDurationRunnable(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtil.showAtBottom(text, duration);
    }
}
