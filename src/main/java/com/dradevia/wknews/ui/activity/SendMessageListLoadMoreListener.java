/*
 * Load-more listener for the conversation list: it advances page before requesting, so
 * requestData(false) fetches the next page, and SendMessageListCallback steps it back on failure.
 */
package com.dradevia.wknews.ui.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SendMessageListLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final SendMessageListActivity activity;

    SendMessageListLoadMoreListener(SendMessageListActivity sendMessageListActivity) {
        this.activity = sendMessageListActivity;
    }

    @Override
    public void onLoadMoreRequested() {
        this.activity.page++;
        this.activity.requestData(false);
    }
}
