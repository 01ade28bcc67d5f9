/*
 * Animation listener for BaseNoticeFragment that sets the given container to GONE when the
 * animation ends, so the view stops taking layout space; start and repeat do nothing.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class ViewHideOnAnimationEnd implements Animation.AnimationListener {
    final BaseNoticeFragment outer;
    final ViewGroup container;

    ViewHideOnAnimationEnd(BaseNoticeFragment outer, ViewGroup container) {

        this.outer = outer;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
