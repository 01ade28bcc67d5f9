/*
 * Load-more listener for a single conversation: it increments page before requestData(false), so
 * the request fetches the next page and SendMessageDataCallback appends it rather than replacing.
 */
package com.dradevia.wknews.ui.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SendMessageLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final SendMessageActivity activity;

    SendMessageLoadMoreListener(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void onLoadMoreRequested() {
        SendMessageActivity sendMessageActivity = this.activity;
        sendMessageActivity.page++;
        this.activity.requestData(false);
    }
}
