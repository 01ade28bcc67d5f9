/*
 * Channel request that UgcAttentionRequest uses after a successful subscribe toggle. Its success
 * reply is ignored, so the call changes nothing on this screen.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;

import com.dradevia.wknews.http.request.NewsChannelRequest;

class UgcRequest extends NewsChannelRequest {
    final SearchUgcFragment owner;

    UgcRequest(SearchUgcFragment searchUgcFragment, Context context) {
        super(context);
        owner = searchUgcFragment;
    }

    @Override
    public void onSuccess(String results) {

    }
}
