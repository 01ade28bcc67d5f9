/*
 * Turns each battery broadcast into a whole percentage and stores it on the StatsReporter it was
 * built with.
 */
package com.dradevia.wknews.http.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 把电量广播换算成百分比记到 StatsReporter。
 */
class BatteryLevelReceiver extends BroadcastReceiver {

    final StatsReporter reporter;

    BatteryLevelReceiver(StatsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Skips broadcasts lacking either extra; integer division floors, e.g. level 47 of scale
        // 50 gives 94.
        if (level >= 0 && scale > 0) {
            reporter.batteryLevel = level * 100 / scale;
        }
    }
}
