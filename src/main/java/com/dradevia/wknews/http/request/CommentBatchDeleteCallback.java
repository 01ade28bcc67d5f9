/*
 * Same adapter shape as the other comment callbacks; only the type string passed to
 * CommentApi.onResult differs, marking the reply as a batch deletion.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

/**
 * 批量删除评论:成功时以 "commentBatchDeleteType" 交给 CommentApi.onResult,失败原样转交。
 */
class CommentBatchDeleteCallback implements HttpHelper.HttpCallback {

  final CommentApi api;

  CommentBatchDeleteCallback(CommentApi api) {
    this.api = api;
  }

  @Override public void onSuccess(String response) {
    api.onResult("commentBatchDeleteType", response);
  }

  @Override public void onFailure(Call call, Exception e) {
    api.onFailure(call, e);
  }
}
