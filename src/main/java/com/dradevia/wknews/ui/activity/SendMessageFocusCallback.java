/*
 * Handles the reply to a FansApi request from the message screen. The body is logged and parsed
 * with the inherited gson. On code "1111", friendFlag becomes "1" and updateHeader() redraws the
 * header.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.bean.BaseMode;
import com.dradevia.wknews.util.Logger;

class SendMessageFocusCallback extends FansApi {
    final SendMessageActivity activity;

    SendMessageFocusCallback(SendMessageActivity sendMessageActivity, Context context) {
        super(context);
        this.activity = sendMessageActivity;
    }

    @Override
    public void onSuccess(String s) {
        Logger.warn("SendMessageActivity", s);
        BaseMode baseMode = null;
        try {
            baseMode = this.gson.fromJson(s, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (baseMode != null && baseMode.getCode().equals("1111")) {
            this.activity.friendFlag = "1";
            this.activity.updateHeader();
        }
        // The body is logged a second time here, whatever the outcome.
        Logger.warn("SendMessageActivity", "httpUpdateFocusState: " + s);
    }
}
