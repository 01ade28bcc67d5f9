/*
 * Counts displayPercent up from 0 to the view's percent in steps of one and requests a redraw at
 * each step; a negative percent returns at once.
 */
package com.dradevia.wknews.ui.widget;

import android.util.Log;

class CirclePercentRunnable
        implements Runnable
{

    final CirclePercentView view;

    CirclePercentRunnable(CirclePercentView circlepercentview)
    {
        view = circlepercentview;
    }

    public void run()
    {
        int i = 0;
        do
        {
            if (i > view.percent)
                return;
            view.displayPercent = i;
            Log.e("TAG", (new StringBuilder()).append("mCurPercent: ").append(view.displayPercent).toString());
            // postInvalidate queues the redraw on the UI thread, so run may execute on another
            // thread.
            view.postInvalidate();
            i++;
        } while (true);
    }
}
