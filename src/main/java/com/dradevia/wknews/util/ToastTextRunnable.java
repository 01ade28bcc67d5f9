/*
 * Runnable ToastUtil posts to the main thread to show the given text as a short toast at the
 * bottom.
 */
package com.dradevia.wknews.util;

import android.widget.Toast;

final class ToastTextRunnable implements Runnable {
    final CharSequence text;

    ToastTextRunnable(CharSequence text) {
        this.text = text;
    }

    @Override
    public void run() {
        ToastUtil.showAtBottom(text, Toast.LENGTH_SHORT);
    }
}
