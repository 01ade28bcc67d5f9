/*
 * Adapts an HttpHelper callback for the comment list request: success reaches CommentApi.onResult
 * tagged commentListType, and failure passes to CommentApi.onFailure unchanged.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class CommentListCallback implements HttpHelper.HttpCallback {

  final CommentApi api;

  CommentListCallback(CommentApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onResult("commentListType", response);
  }

  @Override public void onFailure(Call call, Exception e) {
    api.onFailure(call, e);
  }
}
