package com.dradevia.wknews.ui.activity;

import com.chad.library.adapter.base.b_2;

/**
 * Loads the next page of the conversation list.
 */
class SendMessageListLoadMoreListener implements b_2.e {
    final SendMessageListActivity activity;

    SendMessageListLoadMoreListener(SendMessageListActivity sendMessageListActivity) {
        this.activity = sendMessageListActivity;
    }

    @Override
    public void c_() {
        // The page is advanced before the request is issued.
        this.activity.page++;
        this.activity.requestData(false);
    }
}
