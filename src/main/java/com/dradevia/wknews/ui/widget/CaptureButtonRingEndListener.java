/*
 * Runs when an animation set up through a RecordRunnable ends, and acts only if the button is
 * still in state 3. It moves the button to state 5, clears recordProgress, starts the split and
 * radius animations, and then notifies the optional capture listener through recordEnd.
 */
package com.dradevia.wknews.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CaptureButtonRingEndListener extends AnimatorListenerAdapter {

    final CaptureButton.RecordRunnable wrapper;

    CaptureButtonRingEndListener(CaptureButton.RecordRunnable wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.wrapper.button.state == 3) {
            this.wrapper.button.state = 5;
            // Zeroing recordProgress before invalidate means the next draw already uses zero
            // progress.
            this.wrapper.button.recordProgress = 0.0F;
            this.wrapper.button.invalidate();
            // The split runs between one fifth and four fifths of the width by integer division; a
            // 500 px wide button gives 100 and 400.
            this.wrapper.button.startSplitAnimation(this.wrapper.button.getWidth() / 5, this.wrapper.button.getWidth() / 5 * 4);
            if ((this.wrapper.button.outerRadius == this.wrapper.button.outerRadiusBase) && (this.wrapper.button.innerRadius == this.wrapper.button.innerRadiusBase)) {
                // The radii animate from their base values toward their target values.
                this.wrapper.button.startRadiusAnimation(this.wrapper.button.outerRadiusBase, this.wrapper.button.outerRadiusTarget, this.wrapper.button.innerRadiusBase, this.wrapper.button.innerRadiusTarget);
            } else {
                this.wrapper.button.startRadiusAnimation(this.wrapper.button.outerRadiusBase, this.wrapper.button.outerRadiusTarget, this.wrapper.button.innerRadiusBase, this.wrapper.button.innerRadiusTarget);
            }
            // The capture listener is optional; without one the state change and the animations
            // still happen.
            if (this.wrapper.button.captureListener != null) {
                this.wrapper.button.captureListener.recordEnd();
            }

        }
    }
}
