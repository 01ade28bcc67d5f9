/*
 * A VideoViewApi request whose success response is ignored; it stores the owning
 * BaseNoticeFragment but does not use it here.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.VideoViewApi;

/**
 * 上下文文字请求回调
 */
class ContextTextCallback extends VideoViewApi {

    final BaseNoticeFragment owner;

    ContextTextCallback(BaseNoticeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        // 忽略返回结果
    }
}
