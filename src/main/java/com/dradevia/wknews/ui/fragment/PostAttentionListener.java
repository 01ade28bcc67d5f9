/*
 * Answers the confirmation dialog for disliking one post, and only a confirm does anything. The
 * row view, list position and post are captured when the dialog is built, so a later confirm acts
 * on that same row even if the list has moved.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.dialog.MessageDialog;

class PostAttentionListener implements MessageDialog.MessageDialogListener {
    final SearchResultFragment.DislikeClickListener listener;
    final View view;
    final int position;
    final PostFirst post;

    PostAttentionListener(SearchResultFragment.DislikeClickListener listener, View view, int position, PostFirst post) {
        this.listener = listener;
        this.view = view;
        this.position = position;
        this.post = post;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(int which) {
        // The row animation starts first. Feedback and the dislike request then go out for the
        // same post id.
        listener.owner.playDislikeAnimation(view, position);
        listener.owner.submitFeedback(post.getId());
        listener.owner.dislikeRequest.requestDislike(false, post.getId());
    }

    @Override
    public void onDismiss() {

    }
}
