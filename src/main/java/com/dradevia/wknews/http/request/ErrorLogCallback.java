/*
 * Forwards a successful error-log response to ErrorLogApi.onSuccess; failures are dropped because
 * onFailure is empty.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class ErrorLogCallback implements HttpHelper.HttpCallback {

  final ErrorLogApi api;

  ErrorLogCallback(ErrorLogApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onSuccess(response);
  }

  @Override public void onFailure(Call call, Exception e) {
  }
}
