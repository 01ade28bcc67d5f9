/*
 * Click handler that passes its PostFirst to NewsAdapter2's actionListener through onItemClick2,
 * ignoring the clicked view; the post is the one given at construction.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;

class PostFirstSelectListener implements View.OnClickListener {
    final PostFirst post;
    final NewsAdapter2 owner;

    PostFirstSelectListener(NewsAdapter2 newsAdapter2, PostFirst post) {
        this.owner = newsAdapter2;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        owner.actionListener.onItemClick2(post);
    }
}
