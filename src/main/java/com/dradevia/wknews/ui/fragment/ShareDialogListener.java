/*
 * On confirm, plays the dislike animation on the stored row view through the owning
 * BaseNoticeFragment, sends the dislike request for the post id and records that id as disliked;
 * cancel and dismiss do nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.dialog.MessageDialog;

class ShareDialogListener implements MessageDialog.MessageDialogListener {
    final BaseNoticeFragment.PostFirstDislikeListener postFirstDislikeListener;
    final View view;
    final int position;
    final PostFirst post;

    ShareDialogListener(BaseNoticeFragment.PostFirstDislikeListener postFirstDislikeListener,
            View view, int position, PostFirst post) {

        this.postFirstDislikeListener = postFirstDislikeListener;
        this.view = view;
        this.position = position;
        this.post = post;
    }

    @Override
    public void onConfirm(int which) {
        // The animation, the request and the local save happen in that order, all from this single
        // confirm call.
        postFirstDislikeListener.outer.playDislikeAnimation(view, position,
                postFirstDislikeListener.callback);

        postFirstDislikeListener.outer.requestHelper.requestDislike(false, post.getId());
        postFirstDislikeListener.outer.saveDislikedName(post.getId());
    }

    @Override
    public void onCancel() {
    }


    @Override
    public void onDismiss() {

    }
}
