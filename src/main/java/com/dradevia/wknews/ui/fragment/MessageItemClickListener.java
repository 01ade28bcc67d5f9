/*
 * Opens the screen for the tapped message's type: 1 NoticeSystemTipsActivity, 2
 * NoticePraiseActivity, 3 NoticeCommentActivity, 4 NoticeFocusActivity, 5 SendMessageListActivity.
 * Any other type does nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;

import com.dradevia.wknews.ui.activity.NoticeCommentActivity;
import com.dradevia.wknews.ui.activity.NoticeFocusActivity;
import com.dradevia.wknews.ui.activity.NoticePraiseActivity;
import com.dradevia.wknews.ui.activity.NoticeSystemTipsActivity;
import com.dradevia.wknews.ui.activity.SendMessageListActivity;
import com.dradevia.wknews.ui.adapter.MainMessageAdapter;

class MessageItemClickListener implements MainMessageAdapter.OnItemClickListener {
    final MessageFragment owner;

    MessageItemClickListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionClick(int position) {
        // position indexes owner.messages, the list the adapter shows, so rows and entries line
        // up.
        int type = owner.messages.get(position).getType();
        switch (type) {

            case 1:
                NoticeSystemTipsActivity.start(owner.context);
                break;
            case 2:
                NoticePraiseActivity.start(owner.context);
                break;
            case 3:
                NoticeCommentActivity.start(owner.context);
                break;
            case 4:
                NoticeFocusActivity.start(owner.context);
                break;
            case 5:
                // Type 5 starts its activity through the owner's startActivity instead of a static
                // start helper.
                owner. startActivity(new Intent(owner.context, SendMessageListActivity.class));
                break;
        }
    }
}
