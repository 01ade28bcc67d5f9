package com.dradevia.wknews.ui.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shakes the target sideways a few times with a shrinking swing.
 */
public class ShakeAnimator extends BaseAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
    }
}
