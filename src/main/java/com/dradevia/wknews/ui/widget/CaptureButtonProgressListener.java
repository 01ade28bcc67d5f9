/*
 * Feeds each animated float into the button's progress field, logs it, and invalidates the button
 * so the next draw uses the new progress on every frame.
 */
package com.dradevia.wknews.ui.widget;

import android.animation.ValueAnimator;
import android.util.Log;

class CaptureButtonProgressListener implements ValueAnimator.AnimatorUpdateListener
{

    final CaptureButton button;

    CaptureButtonProgressListener(CaptureButton button)
    {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        button.progress = (float) animation.getAnimatedValue();
        Log.i("CaptureButton", button.progress + "=====");
        button.invalidate();
    }
}
