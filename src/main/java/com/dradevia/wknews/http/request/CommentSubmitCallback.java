/*
 * Adapter between HttpHelper and CommentApi for submits; the fixed type string lets the shared
 * onResult tell this reply from deletion replies.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

/**
 * 评论和回复提交:成功时以 "commentSubmitType" 交给 CommentApi.onResult,失败原样转交。
 */
class CommentSubmitCallback implements HttpHelper.HttpCallback {

  final CommentApi api;

  CommentSubmitCallback(CommentApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onResult("commentSubmitType", response);
  }

  @Override public void onFailure(Call call, Exception e) {
    api.onFailure(call, e);
  }
}
