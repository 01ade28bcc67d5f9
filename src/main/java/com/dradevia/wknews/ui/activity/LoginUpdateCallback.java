/*
 * Callback for LoginActivity's update request. It only logs a successful reply at debug level and
 * does nothing on failure, so neither outcome changes the screen.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class LoginUpdateCallback implements HttpHelper.HttpCallback {
    final LoginActivity activity;

    LoginUpdateCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug("LoginActivity", "requestUpdate" + result);
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
