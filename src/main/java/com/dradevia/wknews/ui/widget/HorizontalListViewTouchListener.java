/*
 * Forwards every touch event to the list's gestureDetector and reports the event consumed exactly
 * when the detector handles it.
 */
package com.dradevia.wknews.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewTouchListener implements View.OnTouchListener {

    final HorizontalListView list;

    HorizontalListViewTouchListener(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.list.gestureDetector.onTouchEvent(event);
    }
}
