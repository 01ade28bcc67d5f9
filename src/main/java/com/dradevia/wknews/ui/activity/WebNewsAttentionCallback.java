/*
 * Handles the reply to a follow (attention) request from the news web screen. It parses the
 * returned string and, on code 1111, calls the activity's payAttention. onSuccess is left empty,
 * so results are handled only through onUgcResult.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.ui.bean.AttentionResult;
import com.dradevia.wknews.util.Logger;

class WebNewsAttentionCallback extends UgcIndexRequest {

    final WebNewsActivity activity;

    WebNewsAttentionCallback(WebNewsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onUgcResult(String tag, TextView textView) {
        Logger.info("WebNewsActivity", "attention" + tag);
        AttentionResult attentionResult = null;
        try {
            // The tag argument carries the JSON body and is parsed with the inherited gson; the
            // TextView parameter is not used here.
            attentionResult = gson.fromJson(tag, AttentionResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (attentionResult != null && attentionResult.getCode() == 1111) {
            activity.payAttention();
        }
    }

    @Override
    public void onSuccess(String response) {

    }
}
