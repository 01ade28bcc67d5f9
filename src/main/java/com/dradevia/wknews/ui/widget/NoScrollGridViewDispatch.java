package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Fully expanded GridView that also keeps move events to itself, so a drag over it does not
 * scroll the grid; taps still reach the items.
 */
public class NoScrollGridViewDispatch extends GridView {

    public NoScrollGridViewDispatch(Context context) {
        super(context);
    }

    public NoScrollGridViewDispatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridViewDispatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A move is reported as handled without being passed on, so the grid never scrolls.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
