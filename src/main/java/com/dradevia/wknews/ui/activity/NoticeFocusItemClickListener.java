/*
 * Opens the user home page for the tapped focus-list row by passing that row's uid to
 * UserHomePageActivity.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.ui.bean.NoticeFocusResult;

/** 条目点击事件 */
class NoticeFocusItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final NoticeFocusActivity activity;

    NoticeFocusItemClickListener(NoticeFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The position indexes the adapter's current data list, so the list must still match the
        // rows on screen.
        NoticeFocusResult.NoticeFocus noticeFocus = (NoticeFocusResult.NoticeFocus) adapter.getData().get(position);
        String uid = noticeFocus.getUid();
        UserHomePageActivity.start(activity.context, uid);
    }
}
