package com.dradevia.wknews.ui.fragment;

import android.view.animation.Animation;

/**
 * Dislike exit animation of a row: when it ends, the callback gets the row's position so it can
 * drop the row.
 */
class AEImpl implements Animation.AnimationListener {
    final BaseNoticeFragment fragment;
    final BaseNoticeFragment.PositionCallback callback;
    final int position;

    AEImpl(BaseNoticeFragment fragment, BaseNoticeFragment.PositionCallback callback, int position) {
        this.fragment = fragment;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callback.onPositionSelected(position);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
