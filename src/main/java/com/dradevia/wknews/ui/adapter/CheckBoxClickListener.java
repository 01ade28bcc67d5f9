package com.dradevia.wknews.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.ui.bean.PostFirst;

/**
 * Forwards a checkbox click with holder.getLayoutPosition() and the post captured at bind time. adapter.listener
 * must be set before a click.
 */
class CheckBoxClickListener implements View.OnClickListener {
    final PostAdapter adapter;
    final BaseViewHolder holder;
    final PostFirst post;

    CheckBoxClickListener(PostAdapter postAdapter, BaseViewHolder holder, PostFirst post) {
        adapter = postAdapter;

        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onCheckChanged(holder.getLayoutPosition(), post);
    }
}
