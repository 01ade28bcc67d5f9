/*
 * VideoViewApi subclass for MainUGCActivity that only logs the response body; nothing in the
 * activity is updated from the reply.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.dradevia.wknews.http.request.VideoViewApi;
import com.dradevia.wknews.util.Logger;

class MainUGCSetValueRequest extends VideoViewApi {
    final MainUGCActivity activity;

    MainUGCSetValueRequest(MainUGCActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug("MainUGCActivity", "setValue: " + result);
    }
}
