package com.dradevia.wknews.ui.anim;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the animations listed in Techniques: a subclass fills the AnimatorSet for a target view
 * in prepare, and animate plays it.
 */
public abstract class BaseAnimator {

    public static final long DURATION = 1000;

    private final AnimatorSet animatorSet = new AnimatorSet();

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return animatorSet;
    }

    public void animate(View target) {
        prepare(target);
        animatorSet.setDuration(DURATION);
        animatorSet.start();
    }
}
