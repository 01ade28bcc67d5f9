/*
 * Item listener for the PostAdapter in BaseControlActivity. A tap on a post or on its comment
 * opens WebNewsActivity with the post's id, and a check change flips that item's collect-edit flag
 * in the adapter's data.
 */
package com.dradevia.wknews.ui.activity;

import com.dradevia.wknews.ui.adapter.PostAdapter;
import com.dradevia.wknews.ui.bean.PostFirst;

class PostItemClickListener implements PostAdapter.PostItemListener {
    final BaseControlActivity activity;

    PostItemClickListener(BaseControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, PostFirst bean) {
        WebNewsActivity.start(activity.context, bean.getId());
    }

    @Override
    public void onCheckChanged(int position, PostFirst bean) {
        // Toggles the edit-selection flag on the item at position in getData(), not on the bean passed
        // in.
        activity.adapter.getData().get(position).setCollectEditStatus(!activity.adapter.getData().get(position).getCollectEditStatus());
    }

    @Override
    public void onCommentClick(int position, PostFirst bean) {
        // A comment click opens the same page as a plain item click.
        WebNewsActivity.start(activity.context, bean.getId());
    }
}
