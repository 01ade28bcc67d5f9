/*
 * Takes recordProgress from the animation only while the button is in state 3, but invalidates on
 * every frame. Leaving state 3 therefore freezes the progress value while redraws continue.
 */
package com.dradevia.wknews.ui.widget;

import android.animation.ValueAnimator;

class CaptureButtonRingListener implements ValueAnimator.AnimatorUpdateListener {

    final CaptureButton.RecordRunnable wrapper;

    CaptureButtonRingListener(CaptureButton.RecordRunnable wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.wrapper.button.state == 3) {
            this.wrapper.button.recordProgress = (float) animation.getAnimatedValue();
        }
        this.wrapper.button.invalidate();
    }
}
