package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.b.a_2;
import com.chad.library.adapter.base.b_2;
import com.dradevia.wknews.ui.bean.SendMessageList;

/**
 * Item click handler for the conversation list; only a() acts.
 */
class SendMessageListItemClickListener extends a_2 {
    final SendMessageListActivity activity;

    SendMessageListItemClickListener(SendMessageListActivity sendMessageListActivity) {
        this.activity = sendMessageListActivity;
    }

    @Override
    public void b(b_2 adapter, View view, int position) {
    }

    @Override
    public void d(b_2 adapter, View view, int position) {
    }

    @Override
    public void c(b_2 adapter, View view, int position) {
    }

    @Override
    public void a(b_2 adapter, View view, int position) {
        // position indexes the adapter's k() list.
        SendMessageList.ListBean messageList = (SendMessageList.ListBean) adapter.k().get(position);
        // Opens the chat with that entry's uid and nickname.
        SendMessageActivity.start(this.activity.context, messageList.getUid(), messageList.getNickname());
    }
}
