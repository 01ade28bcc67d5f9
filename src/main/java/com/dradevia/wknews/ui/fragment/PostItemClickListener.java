/*
 * Routes taps on a NewsCommentFragment row. A row tap opens WebNewsActivity for the row's id, a
 * comment tap opens CommentDetailActivity with its id and rootcid, and the check control flips the
 * row's selection flag. Each handler reads the row from the adapter's data by position rather than
 * from the post argument.
 */
package com.dradevia.wknews.ui.fragment;

import com.dradevia.wknews.ui.activity.CommentDetailActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.adapter.PostAdapter;
import com.dradevia.wknews.ui.bean.PostFirst;

class PostItemClickListener implements PostAdapter.PostItemListener {
    final NewsCommentFragment fragment;

    PostItemClickListener(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, PostFirst post) {

        WebNewsActivity.start(fragment.context, fragment.commentAdapter.getData().get(position).getId());
    }

    @Override
    public void onCheckChanged(int postion, PostFirst post) {
        // Flips the selection flag that the batch delete in NewsCommentFragment.onClick reads.
        fragment.commentAdapter.getData().get(postion).setCollectEditStatus(!fragment.commentAdapter.getData().get(postion).getCollectEditStatus());
    }

    @Override
    public void onCommentClick(int position, PostFirst post) {
        CommentDetailActivity.start(fragment.context, fragment.commentAdapter.getData().get(position).getId(), fragment.commentAdapter.getData().get(position).getRootcid());
    }
}
