/*
 * Ends the video publish chain: success goes to onSuccess, and failure goes to onFailure with the
 * exception's getMessage, which may be null.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class VideoReleaseCallback implements HttpHelper.HttpCallback {

  final VideoUploadApi api;

  VideoReleaseCallback(VideoUploadApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onSuccess(response);
  }

  @Override public void onFailure(Call call, Exception e) {
    api.onFailure(call, e.getMessage());
  }
}
