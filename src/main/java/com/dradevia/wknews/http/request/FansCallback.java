/*
 * Routes a successful follow-update response to FansApi.onSuccess; onFailure is empty, so failed
 * requests never reach the caller.
 */
package com.dradevia.wknews.http.request;

import com.dradevia.wknews.http.config.HttpHelper;

import okhttp3.Call;

class FansCallback implements HttpHelper.HttpCallback {

    final FansApi api;

    FansCallback(FansApi api) {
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
