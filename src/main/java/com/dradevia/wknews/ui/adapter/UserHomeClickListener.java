/*
 * Opens UserHomePageActivity for the captured item's uid, using the adapter's context.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;

class UserHomeClickListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final MultipleDynamicItem item;

    UserHomeClickListener(MainNewListAdapter mainNewListAdapter, MultipleDynamicItem item) {
        adapter = mainNewListAdapter;

        this.item = item;
    }

    @Override
    public void onClick(View view) {
        UserHomePageActivity.start(adapter.context, item.getUid());
    }
}
