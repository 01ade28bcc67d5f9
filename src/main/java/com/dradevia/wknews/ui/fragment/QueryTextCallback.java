/*
 * A DislikeRequest whose success response is ignored; the stored fragment reference is not read by
 * this class.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.DislikeRequest;

/**
 * 查询文字请求回调
 */
class QueryTextCallback extends DislikeRequest {

    final NewsFragment2 fragment;

    QueryTextCallback(NewsFragment2 fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {
        // 忽略返回结果
    }
}
