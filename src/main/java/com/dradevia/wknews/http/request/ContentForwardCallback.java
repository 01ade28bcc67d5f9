/*
 * Passes a successful response string to the CaptchaRequest's onSuccess. Its onFailure body is
 * empty, so a failed call produces no callback at all.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class ContentForwardCallback implements HttpHelper.HttpCallback {

  final CaptchaRequest callback;

  ContentForwardCallback(CaptchaRequest callback) {
    this.callback = callback;
  }

  @Override public void onSuccess(String response) {
    callback.onSuccess(response);
  }

  @Override public void onFailure(Call call, Exception e) {
  }
}
