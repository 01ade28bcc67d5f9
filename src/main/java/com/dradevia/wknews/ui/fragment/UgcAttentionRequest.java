/*
 * Handles replies to the subscribe toggle started from a SearchUgcFragment row. onUgcResult parses
 * an AttentionResult. On code 1111 it sets the fragment's attentionDone and relabels the tapped
 * control from isugc, and for a logged-in user it asks ugcRequest to upload channels.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.ui.bean.AttentionResult;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

class UgcAttentionRequest extends UgcIndexRequest {
    final SearchUgcFragment owner;

    UgcAttentionRequest(SearchUgcFragment searchUgcFragment, Context context) {
        super(context);
        owner = searchUgcFragment;
    }

    @Override
    public void onSuccess(String results) {
        // Plain success replies are only logged; the relabel happens in onUgcResult, which also
        // receives the TextView.
        Logger.debug("SearchUGCFragment", "setValue: " + results);
    }

    @Override
    public void onUgcResult(String results, TextView tv) {
        AttentionResult attentionResult = null;
        try {
            attentionResult = gson.fromJson(results, AttentionResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (attentionResult != null && attentionResult.getCode() == 1111) {
            owner.attentionDone = true;
            // The label follows the state the server reports, not the tap itself, so the same
            // control switches between 取消 and 订阅.
            if (attentionResult.getIsugc().equals("1")) {
                tv.setText("取消");
            } else {
                tv.setText("订阅");
            }
            // Channels are uploaded only after a successful toggle and only for a logged-in user,
            // and UgcRequest ignores that reply.
            if (UserInfoPrefs.isLoggedIn(context)) {
                owner.ugcRequest.uploadChannels(false);

            }
        }
    }

}
