/*
 * Forwards a click to adapter.newsItemListener.onNewsItemAction. It passes the row view, post and
 * position captured when the listener was made, not the clicked view. The position does not change
 * after binding. newsItemListener must be non-null at click time.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;

class PostCommentClickListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final View view;
    final PostFirst post;
    final int position;

    PostCommentClickListener(MainNewListAdapter mainNewListAdapter, View convertView, PostFirst post, int position) {
        adapter = mainNewListAdapter;

        view = convertView;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.newsItemListener.onNewsItemAction(view, post, position);
    }
}
