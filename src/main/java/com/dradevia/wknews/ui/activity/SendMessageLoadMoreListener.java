package com.dradevia.wknews.ui.activity;

import com.chad.library.adapter.base.b_2;

/**
 * Loads the next page of messages when the list asks for more.
 */
class SendMessageLoadMoreListener implements b_2.e {
    final SendMessageActivity activity;

    SendMessageLoadMoreListener(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void c_() {
        SendMessageActivity sendMessageActivity = this.activity;
        // The page is advanced before the request is issued.
        sendMessageActivity.page++;
        this.activity.requestData(false);
    }
}
