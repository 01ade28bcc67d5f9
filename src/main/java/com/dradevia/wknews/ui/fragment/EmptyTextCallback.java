/*
 * A VideoViewApi request whose success response is ignored; the stored fragment reference is not
 * read by this class.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.VideoViewApi;

/**
 * 空文字请求回调
 */
class EmptyTextCallback extends VideoViewApi {

    final NewsFragment2 fragment;

    EmptyTextCallback(NewsFragment2 fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {
        // 忽略返回结果
    }
}
