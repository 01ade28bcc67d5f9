/*
 * Static helpers that read the display metrics from a context's resources, convert dp to pixels
 * and check the SDK level and device model.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、dp 换算和系统版本判断
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Rounds to the nearest pixel, e.g. 100dp at density 3.0 gives 300.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating: 10.5dp at density 1.5 is 15.75,
        // which gives 16.
        return (int) (dp * density + 0.5f);
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * True when the device's model is one of the given names.
     */
    public static boolean isDeviceModel(String... models) {
        for (String model : models) {
            // Names match case-insensitively; with no names given the result is false.
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }
}
