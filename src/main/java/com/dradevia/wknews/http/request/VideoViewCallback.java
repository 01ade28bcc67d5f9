/*
 * Hands a successful view-report response to VideoViewApi.onSuccess; onFailure is empty, so errors
 * are not reported.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class VideoViewCallback implements HttpHelper.HttpCallback {

  final VideoViewApi api;

  VideoViewCallback(VideoViewApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onSuccess(response);
  }

  @Override public void onFailure(Call call, Exception e) {
  }
}
