/*
 * Calls the layout's autoRefresh; MessageFragment posts this task 500 ms after setup, and it leads
 * to onRefreshBegin and loadMessages.
 */
package com.dradevia.wknews.ui.fragment;

class MessageAutoRefreshTask implements Runnable {

    final MessageFragment owner;

    MessageAutoRefreshTask(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.autoRefresh();
    }
}
