/*
 * Reads the block state toward the chat partner and labels both the in-page block text and the
 * title button with the action it allows. On code 1111 the flag is stored as a string in
 * blockFlag. Flag 1 shows the block-this-person label, and any other value shows the unblock
 * label.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MessageFlag;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class SendMessageBlockCallback implements HttpHelper.HttpCallback {
    final SendMessageActivity activity;

    SendMessageBlockCallback(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void onSuccess(String s) {
        Logger.warn("SendMessageActivity", "requestBlock: " + s);
        MessageFlag mode = null;
        try {
            mode = this.activity.gson.fromJson(s, MessageFlag.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The code is numeric here; a parse failure or any other code leaves blockFlag and both
        // labels unchanged.
        if (mode != null && mode.getCode() == 1111) {
            this.activity.blockFlag = "" + mode.getFlag();
            if (mode.getFlag() == 1) {
                this.activity.messageBlockText.setText("屏蔽此人");
                this.activity.titleRightButton.setText("屏蔽此人");
                return;
            }
            this.activity.messageBlockText.setText("取消屏蔽");
            this.activity.titleRightButton.setText("取消屏蔽");
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
