/*
 * Forwards a click to MainNewListAdapter's newsItemListener as onNewsItemAction with the view,
 * post and position captured at construction; the clicked view is ignored, so the listener gets
 * the stored view.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;

class PostFirstFooterClickListener implements View.OnClickListener {
    final MainNewListAdapter owner;
    final View view;
    final PostFirst post;
    final int position;

    PostFirstFooterClickListener(MainNewListAdapter mainNewListAdapter, View view, PostFirst post, int position) {
        this.owner = mainNewListAdapter;
        this.view = view;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.newsItemListener.onNewsItemAction(view, post, position);
    }
}
