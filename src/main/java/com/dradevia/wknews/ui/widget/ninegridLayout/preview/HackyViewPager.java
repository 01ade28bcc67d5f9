/*
 * A ViewPager whose two touch entry points pass each event to the base class but catch any
 * IllegalArgumentException it throws. On a catch they print the stack trace and report the event
 * as not handled, so the exception does not propagate.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false when the base call throws, so the event counts as unconsumed.
        boolean wasIntercepted = false;
        try {
            wasIntercepted = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return wasIntercepted;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean wasIntercepted = false;
        try {
            wasIntercepted = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return wasIntercepted;
    }
}
