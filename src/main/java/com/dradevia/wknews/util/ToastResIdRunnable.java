/*
 * Runnable ToastUtil posts to the main thread to show a string resource as a short toast at the
 * bottom.
 */
package com.dradevia.wknews.util;

import android.widget.Toast;

final class ToastResIdRunnable implements Runnable {
    final int resId;

    ToastResIdRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public void run() {
        ToastUtil.showResIdWithDuration(resId, Toast.LENGTH_SHORT);
    }
}
