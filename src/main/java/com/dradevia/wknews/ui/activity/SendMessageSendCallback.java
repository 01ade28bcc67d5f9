/*
 * Handles the reply to sending a chat message. A code-1111 reply with messages puts them at the
 * top of messageAdapter and clears the input text, the chosen images and the upload paths before
 * refreshing the list. A parsed reply that fails shows its description in a short toast.
 */
package com.dradevia.wknews.ui.activity;

import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.SendMessage;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class SendMessageSendCallback implements HttpHelper.HttpCallback {
    final SendMessageActivity activity;

    SendMessageSendCallback(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void onSuccess(String s) {
        Logger.warn("SendMessageActivity", "requestSendMessage: " + s);
        SendMessage msg = null;
        try {
            msg = this.activity.gson.fromJson(s, SendMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (msg == null || msg.getCode() != 1111 || msg.getList().size() <= 0) {
            // An unparsable response has no description to show
            if (msg != null) {
                Toast.makeText(this.activity, "" + msg.getDesc(), 0).show();
            }
        } else {
            // Inserted at index 0 in the order returned, e.g. two returned messages become rows 0
            // and 1 and the old rows shift down by two.
            this.activity.messageAdapter.getData().addAll(0, msg.getList());
            this.activity.editText.getText().clear();
            this.activity.selectedImagePaths.clear();
            this.activity.uploadImagePaths.clear();
            this.activity.messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A network failure keeps the typed text and the chosen images, so the message can be
        // sent again.
    }
}
