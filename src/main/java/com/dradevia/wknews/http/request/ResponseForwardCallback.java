/*
 * Shared by the simple requests in this package: a success calls the request's onSuccess with the
 * raw body, and onFailure does nothing.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

/**
 * 把返回内容交给请求的 onSuccess。网络失败在这里结束,请求收不到。
 */
class ResponseForwardCallback implements HttpHelper.HttpCallback {

    final BaseApi api;

    ResponseForwardCallback(BaseApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(String response) {
        api.onSuccess(response);
    }

    @Override
    public void onFailure(Call call, Exception e) {
    }
}
