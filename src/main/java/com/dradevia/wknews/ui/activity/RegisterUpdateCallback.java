/*
 * Receives the reply to an update request made from the registration screen and only logs it at
 * debug level; failures are ignored without logging.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class RegisterUpdateCallback implements HttpHelper.HttpCallback {
    final RegisterActivity activity;

    RegisterUpdateCallback(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onSuccess(String updateData) {
        Logger.debug(RegisterActivity.TAG, "requestUpdate" + updateData);
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
