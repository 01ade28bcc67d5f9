package com.dradevia.wknews.ui.fragment;

import android.view.animation.Animation;

/**
 * Drops the disliked post from the search results once its exit animation ends. position must
 * still index postFirstList then.
 */
class DislikeAnimationListener implements Animation.AnimationListener {
    final SearchResultFragment fragment;
    final int position;

    DislikeAnimationListener(SearchResultFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.postFirstList.remove(position);
        fragment.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
