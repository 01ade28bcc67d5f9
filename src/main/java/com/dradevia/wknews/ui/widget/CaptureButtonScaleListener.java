/*
 * Drives the button's innerRadius from each animated float and invalidates the button, so the
 * inner radius changes frame by frame.
 */
package com.dradevia.wknews.ui.widget;

import android.animation.ValueAnimator;

class CaptureButtonScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final CaptureButton button;

    CaptureButtonScaleListener(CaptureButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.innerRadius = (float) animation.getAnimatedValue();
        button.invalidate();
    }
}
