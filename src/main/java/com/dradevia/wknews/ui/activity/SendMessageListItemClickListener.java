/*
 * Routes taps in the conversation list to a chat screen: the tapped row supplies the uid and
 * nickname passed to SendMessageActivity.start with the list activity's context.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.dradevia.wknews.ui.bean.SendMessageList;

/**
 * Item click handler for the conversation list; only a tap on a row, a(), acts.
 */
class SendMessageListItemClickListener extends SimpleClickListener {
    final SendMessageListActivity activity;

    SendMessageListItemClickListener(SendMessageListActivity sendMessageListActivity) {
        this.activity = sendMessageListActivity;
    }

    /**
     * b, c and d have empty bodies, so calls to them change nothing.
     */
    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void d(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void c(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's getData() list.
        SendMessageList.ListBean messageList = (SendMessageList.ListBean) adapter.getData().get(position);
        // The uid and nickname of the tapped row are the only data handed to the chat screen.
        SendMessageActivity.start(this.activity.context, messageList.getUid(), messageList.getNickname());
    }
}
