/*
 * Handles a praise click on a MultipleDynamicItem. A logged-in user's click sends the praise
 * request and reports the item to actionListener. A logged-out user is sent to LoginActivity
 * instead, and no request goes out.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.user.UserInfoPrefs;

class PraiseClickListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final MultipleDynamicItem item;

    PraiseClickListener(MainNewListAdapter mainNewListAdapter, MultipleDynamicItem item) {
        adapter = mainNewListAdapter;

        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (UserInfoPrefs.isLoggedIn(adapter.context)) {
            // The request is sent first and the listener is told right after, without waiting for
            // a reply.
            adapter.focusRequest.requestPraise(false, item);
            adapter.actionListener.onPostItemClicked(item);
        } else {
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
        }
    }
}
