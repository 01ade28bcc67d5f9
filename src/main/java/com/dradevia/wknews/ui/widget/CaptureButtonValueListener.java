/*
 * Drives the button's outerRadius from each animated float and invalidates the button, so it
 * redraws with the new radius each frame.
 */
package com.dradevia.wknews.ui.widget;

import android.animation.ValueAnimator;

class CaptureButtonValueListener implements ValueAnimator.AnimatorUpdateListener {

    final CaptureButton button;

    CaptureButtonValueListener(CaptureButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.outerRadius = (float) animation.getAnimatedValue();
        button.invalidate();
    }
}
