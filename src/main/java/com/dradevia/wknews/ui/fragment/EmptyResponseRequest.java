/*
 * Dislike request tied to a BaseNoticeFragment whose success callback does nothing, so a response
 * leaves the fragment and its views unchanged.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.DislikeRequest;

class EmptyResponseRequest extends DislikeRequest {
    final BaseNoticeFragment fragment;

    EmptyResponseRequest(BaseNoticeFragment baseNoticeFragment, Context context) {
        super(context);
        this.fragment = baseNoticeFragment;
    }

    @Override
    public void onSuccess(String response) {
    }
}
