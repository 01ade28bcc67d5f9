/*
 * Copies each animated float into the button's alphaValue and invalidates the button, so it
 * redraws with the new value on every animation frame.
 */
package com.dradevia.wknews.ui.widget;

import android.animation.ValueAnimator;

class CaptureButtonAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    final CaptureButton button;

    CaptureButtonAlphaListener(CaptureButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.alphaValue = (float) animation.getAnimatedValue();
        button.invalidate();
    }
}
