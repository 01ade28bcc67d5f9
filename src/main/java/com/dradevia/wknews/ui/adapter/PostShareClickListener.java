package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;

/**
 * Passes the post captured at bind time to actionListener.onNewsShareClicked. actionListener must
 * be set before a click.
 */
class PostShareClickListener implements View.OnClickListener {
    final MainNewListAdapter adapter;
    final PostFirst post;

    PostShareClickListener(MainNewListAdapter mainNewListAdapter, PostFirst post) {
        adapter = mainNewListAdapter;

        this.post = post;
    }

    @Override
    public void onClick(View view) {
        adapter.actionListener.onNewsShareClicked(post);
    }
}
