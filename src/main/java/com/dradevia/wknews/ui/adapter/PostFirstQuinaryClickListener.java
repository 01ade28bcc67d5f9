/*
 * On click, hands the view, post and position given at construction to NewsAdapter2's
 * viewClickListener through onItemViewClick; the view argument of onClick plays no part.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;

class PostFirstQuinaryClickListener implements View.OnClickListener {
    final View view;
    final int position;
    final PostFirst post;
    final NewsAdapter2 owner;

    PostFirstQuinaryClickListener(NewsAdapter2 newsAdapter2, View view, PostFirst post, int position) {
        this.owner = newsAdapter2;
        this.view = view;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.viewClickListener.onItemViewClick(view, post, position);
    }
}
