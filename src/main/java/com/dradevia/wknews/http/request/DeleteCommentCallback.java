/*
 * Adapts an HttpHelper callback for single comment deletion: success reaches CommentApi.onResult
 * tagged deleteCommentType, and failure passes to CommentApi.onFailure unchanged.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class DeleteCommentCallback implements HttpHelper.HttpCallback {

  final CommentApi api;

  DeleteCommentCallback(CommentApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onResult("deleteCommentType", response);
  }

  @Override public void onFailure(Call call, Exception e) {
    api.onFailure(call, e);
  }
}
