/*
 * Logs the response of a news request made by the news activity and does nothing else; failures
 * are ignored and the stored activity reference is never read.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class WebNewsLogCallback implements HttpHelper.HttpCallback {

    final WebNewsActivity activity;

    WebNewsLogCallback(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("WebNewsActivity", "onSuccess: "+ response);
    }

    @Override
    public void onFailure(Call request, Exception e) {

    }
}
