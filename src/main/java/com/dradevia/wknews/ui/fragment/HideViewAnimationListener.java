/*
 * Sets the given container to GONE when the animation ends, so the view also leaves the layout
 * once the animation finishes. The fragment reference is not used.
 */
package com.dradevia.wknews.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * 隐藏视图动画监听器
 */
class HideViewAnimationListener implements Animation.AnimationListener {

    final NewsFragment2 fragment;
    final ViewGroup container;

    HideViewAnimationListener(NewsFragment2 fragment, ViewGroup viewgroup) {
        this.fragment = fragment;
        this.container = viewgroup;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        container.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
