/*
 * Stacks a hidden tip line above a CaptureView that fills the width and is 80dp tall. The setters
 * pass the listeners and the duration straight to that button, so they can be called at any time.
 * setTextWithAnimation only animates the tip's alpha and visibility and never touches the button.
 */
package com.dradevia.wknews.ui.widget.captureView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom of the capture screen: a tip line over the round shutter button. The listeners and the
 * longest recording time are passed on to the button.
 */
public class CaptureLayout extends LinearLayout {

    private final TextView tipView;
    private final CaptureView captureView;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setText("录制时间过短");
        // INVISIBLE rather than GONE keeps the tip's space reserved, so the button does not jump
        // when the tip appears.
        tipView.setVisibility(INVISIBLE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.bottomMargin = (int) (12 * density);
        addView(tipView, tipParams);

        captureView = new CaptureView(context);
        // The 80dp height also limits the button's radius, which CaptureView takes from the
        // smaller half-side: 40dp.
        int size = (int) (80 * density);
        // As wide as the layout: after a capture the two choices sit at its fifths.
        addView(captureView, new LayoutParams(LayoutParams.MATCH_PARENT, size));
    }

    public void setCaptureListener(CaptureView.RecordListener listener) {
        captureView.setRecordListener(listener);
    }

    public void setTypeListener(CaptureView.ActionListener listener) {
        captureView.setActionListener(listener);
    }

    public void setDuration(int duration) {
        captureView.setDuration(duration);
    }

    /**
     * Fades the "too short" tip in, then out again.
     */
    public void setTextWithAnimation() {
        // Fades in over 500 ms, then REVERSE with one repeat fades back out over another 500 ms,
        // about one second in all.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view must be visible for the alpha animation to show at all, and it is
                // hidden again at the end so it does not stay at full opacity.
                tipView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tipView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tipView.startAnimation(animation);
    }
}
