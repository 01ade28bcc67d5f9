/*
 * NewsChannelRequest subclass tied to ControlNewsHobbyActivity. Its onSuccess has no body, so a
 * successful reply changes nothing on the screen.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.dradevia.wknews.http.request.NewsChannelRequest;

class ControlNewsHobbyCallback extends NewsChannelRequest {
    final ControlNewsHobbyActivity activity;

    ControlNewsHobbyCallback(ControlNewsHobbyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {

    }
}
