/*
 * When an animation on the button ends and the button is still in state 3, its recordRunnable is
 * posted to run 100 ms later; in any other state nothing happens.
 */
package com.dradevia.wknews.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CaptureButtonEndListener extends AnimatorListenerAdapter {

    final CaptureButton button;

    CaptureButtonEndListener(CaptureButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.button.state == 3) {
            this.button.postDelayed(this.button.recordRunnable, 100L);
        }
    }
}
