/*
 * NewsChannelRequest subclass held for MainUGCActivity; its onSuccess is empty, so any response
 * body is discarded.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.dradevia.wknews.http.request.NewsChannelRequest;

class MainUGCRequestCallback extends NewsChannelRequest{
    final MainUGCActivity activity;

    MainUGCRequestCallback(MainUGCActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {}
}
