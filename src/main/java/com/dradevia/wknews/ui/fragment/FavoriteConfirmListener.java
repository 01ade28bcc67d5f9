/*
 * On confirm, plays the removal animation for the item's row, sends a dislike request for the
 * item's id, and records the id as disliked. All three calls go to the fragment held by the
 * DislikeListener, and cancel and dismiss do nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;

import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.dialog.MessageDialog;

/**
 * 确认对话框监听器
 */
class FavoriteConfirmListener implements MessageDialog.MessageDialogListener {

    final NewsFragment2.DislikeListener holder;
    final View view;
    final int position;
    final PostFirst item;

    FavoriteConfirmListener(NewsFragment2.DislikeListener listener, View view, int i, PostFirst postFirst) {
        this.holder = listener;
        this.view = view;
        this.position = i;
        this.item = postFirst;
    }

    @Override
    public void onConfirm(int buttonId) {
        holder.fragment.playDislikeAnimation(view, position);
        holder.fragment.statApi.requestDislike(false, item.getId());
        holder.fragment.markAsDisliked(item.getId());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
