/*
 * Forwards a click to the PostAdapter's listener as onCommentClick with the PostFirst captured at
 * creation. The holder's layout position is read at click time rather than fixed at binding, so a
 * row that has moved reports its current index.
 */
package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.ui.bean.PostFirst;

class PostFirstSecondaryClickListener implements View.OnClickListener {
    final PostAdapter owner;
    final BaseViewHolder helper;
    final PostFirst post;
    PostFirstSecondaryClickListener(PostAdapter owner, BaseViewHolder helper, PostFirst post) {
        this.owner = owner;
        this.helper = helper;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCommentClick(helper.getLayoutPosition(),post);
    }
}
