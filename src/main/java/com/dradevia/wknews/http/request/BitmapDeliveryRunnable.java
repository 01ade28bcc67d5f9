/*
 * Holds a bitmap and a CaptchaRequest, so running it on whatever thread executes it hands the
 * bitmap to onCaptchaLoaded.
 */
package com.dradevia.wknews.http.request;

import android.graphics.Bitmap;

class BitmapDeliveryRunnable implements Runnable {

  final Bitmap bitmap;

  final CaptchaRequest callback;

  BitmapDeliveryRunnable(CaptchaRequest callback, Bitmap bitmap) {
    this.callback = callback;
    this.bitmap = bitmap;
  }

  @Override public void run() {
    callback.onCaptchaLoaded(bitmap);
  }
}
