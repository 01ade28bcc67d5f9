/*
 * Applies the system-message reply to MessageFragment. A reply that parses with code "1111"
 * refills messages and redraws the list. The pull refresh ends on success, on a rejected reply and
 * on failure.
 */
package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MainMessage;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class MessageCallback implements HttpHelper.HttpCallback {

    final MessageFragment owner;

    MessageCallback(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("MainMessageFragment", "onSuccess: " + response);
        MainMessage message = null;
        try {
            message = owner. gson.fromJson(response, MainMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (message != null
                && message.getCode().equals("1111")) {
            // The list is cleared and refilled in place because MainMessageAdapter holds this same
            // list object; assigning a new list would leave the adapter showing the old rows.
            owner.messages.clear();
            owner.messages.addAll(message.getList());
            owner.refreshAdapter();
        }
        owner.refreshLayout.refreshComplete();
    }

    @Override
    public void onFailure(Call call, Exception e) {
        owner.refreshLayout.refreshComplete();
    }
}
