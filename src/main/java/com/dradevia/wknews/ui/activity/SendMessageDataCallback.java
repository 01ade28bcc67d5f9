/*
 * Loads one page of the conversation with a single user into messageAdapter. A code-1111 reply
 * first updates blockFlag and friendFlag and redraws the header through updateHeader(). It then
 * sets the load-more footer state from the page size and replaces or appends the adapter data by
 * page number. A parse failure, another code or a network error marks the load as failed.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.Message;
import com.dradevia.wknews.ui.bean.SendMessage;
import com.dradevia.wknews.util.Logger;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

class SendMessageDataCallback implements HttpHelper.HttpCallback {
    final SendMessageActivity activity;

    SendMessageDataCallback(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }
    @Override
    public void onSuccess(String result) {
        Logger.warn("SendMessageActivity", "requestData: " + result);
        SendMessage msg = null;
        try {
            msg = this.activity.gson.fromJson(result, SendMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (msg != null && msg.getCode() == 1111) {
            // The flags are taken before the list is checked, so the header updates even when the
            // page is empty.
            this.activity.blockFlag = msg.getFlag();
            this.activity.friendFlag = msg.getAttention();

            this.activity.updateHeader();

            if (msg.getList() == null || msg.getList().size() <= 0) {
                // An empty or missing list ends paging without touching the existing rows.
                this.activity.messageAdapter.loadMoreEnd();
            } else if (msg.getList() == null || msg.getList().size() <= 0) {
                this.activity.messageAdapter.loadMoreEnd();
            } else {
                // E.g. 7 messages on page 2: loadMoreEnd() marks the list as ended, and the 7 are
                // appended after the earlier rows.
                List<Message> data = msg.getList();
                // A page of fewer than 10 messages calls loadMoreEnd(); a full page calls loadMoreComplete().
                if (data.size() < 10) {
                    this.activity.messageAdapter.loadMoreEnd();
                } else {
                    this.activity.messageAdapter.loadMoreComplete();
                }
                // Page 1 goes to setNewData(data); later pages to addData(Collection).
                if (this.activity.page == 1) {
                    this.activity.messageAdapter.setNewData(data);
                } else {
                    this.activity.messageAdapter.addData((Collection) data);
                }
            }
        } else {
            this.activity.messageAdapter.loadMoreFail();
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A failed request calls only loadMoreFail(); the flags and header are left as they were.
        this.activity.messageAdapter.loadMoreFail();
    }
}
