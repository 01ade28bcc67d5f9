/*
 * Adapts HttpHelper's two-method callback to CommentApi, so several comment requests can share one
 * onResult and be told apart by the fixed type string passed with each reply.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

/**
 * 删除所有评论:成功时以 "commentNewsPostAllDeleteType" 交给 CommentApi.onResult,失败原样转交。
 */
class CommentAllDeleteCallback implements HttpHelper.HttpCallback {

  final CommentApi api;

  CommentAllDeleteCallback(CommentApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onResult("commentNewsPostAllDeleteType", response);
  }

  @Override public void onFailure(Call call, Exception e) {
    api.onFailure(call, e);
  }
}
