/*
 * Handles a click on a row's follow button. A logged-out user is sent to LoginActivity. When text
 * is "1" (already followed), it builds a confirmation dialog whose confirm step
 * FollowDialogListener carries out. Otherwise it follows at once: it sends updateFans with action
 * "2", sets isFocus to "1", notifies actionListener and refreshes the adapter.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.UuidStore;

class FollowToggleListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final String text;
    final MultipleDynamicItem item;

    FollowToggleListener(MainNewListAdapter mainNewListAdapter, String text, MultipleDynamicItem item) {
        adapter = mainNewListAdapter;

        this.text = text;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        if (!UserInfoPrefs.isLoggedIn(adapter.context)) {
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
        } else {
            // "1".equals(text) is written so a null text does not throw; null takes the follow
            // path.
            if ("1".equals(text)) {
                new MessageDialog(adapter.context, "", "确定不再关注此人？", "取消", "确定", new FollowDialogListener(this));
            } else {
                adapter.praiseRequest.updateFans(false, UserInfoPrefs.getUserInfo(adapter.context).getUid(),
                        UuidStore.getUuid(), item.getUid(), "", "2");
                item.setIsFocus("1");
                adapter.actionListener.onTopicClicked(item, "1");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
