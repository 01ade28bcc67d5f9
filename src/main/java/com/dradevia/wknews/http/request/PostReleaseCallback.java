/*
 * Logs a successful post response and then passes it to PostReleaseApi.onSuccess. Failures go
 * unchanged to PostReleaseApi.onFailure, with both the call and the exception.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class PostReleaseCallback implements HttpHelper.HttpCallback {

    final PostReleaseApi api;

    PostReleaseCallback(PostReleaseApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("HttpUploadPictureText", "onSuccess--->" + response);
        api.onSuccess(response);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        api.onFailure(call, e);
    }
}
