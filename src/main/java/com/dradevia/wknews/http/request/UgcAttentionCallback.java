/*
 * Carries the button that started a subscribe request through the HTTP call, so onUgcResult can
 * update that same view from the reply; failures are dropped.
 */
package com.dradevia.wknews.http.request;

import android.widget.TextView;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

/**
 * 把订阅结果和发起时的按钮交给 onUgcResult。网络失败在这里结束。
 */
class UgcAttentionCallback implements HttpHelper.HttpCallback {

    final UgcIndexRequest api;
    final TextView textView;

    UgcAttentionCallback(UgcIndexRequest api, TextView textView) {
        this.api = api;
        this.textView = textView;
    }

    @Override
    public void onSuccess(String response) {
        api.onUgcResult(response, textView);
    }

    @Override
    public void onFailure(Call call, Exception e) {
    }
}
