/*
 * Runnable that makes the conversation list's pull-to-refresh layout start a refresh on its own,
 * as if the user had pulled down.
 */
package com.dradevia.wknews.ui.activity;

class SendMessageListAutoRefreshRunnable implements Runnable {
    final SendMessageListActivity activity;

    SendMessageListAutoRefreshRunnable(SendMessageListActivity sendMessageListActivity) {
        this.activity = sendMessageListActivity;
    }

    @Override
    public void run() {
        this.activity.ptrLayout.autoRefresh(true);
    }
}
