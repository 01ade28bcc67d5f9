/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.UIUtil (tab indicator library),
 * written from the app's callers: dp to pixels.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    /** dp in pixels on this screen, rounded. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
