/*
 * Adapts an HttpHelper callback for the comment detail request: success reaches
 * CommentApi.onResult tagged commentDetailType, and failure passes to CommentApi.onFailure
 * unchanged.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class CommentDetailCallback implements HttpHelper.HttpCallback {

  final CommentApi api;

  CommentDetailCallback(CommentApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onResult("commentDetailType", response);
  }

  @Override public void onFailure(Call call, Exception e) {
    api.onFailure(call, e);
  }
}
