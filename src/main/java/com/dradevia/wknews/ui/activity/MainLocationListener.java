/*
 * Receives location fixes from LocationHelper for MainActivity and stores each AMapLocation
 * through the static MyApplication.setLocation, not on the activity.
 */
package com.dradevia.wknews.ui.activity;

import com.amap.api.location.AMapLocation;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.util.LocationHelper;

class MainLocationListener implements LocationHelper.LocationCallback {
    final MainActivity activity;

    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {
        MyApplication.setLocation(aMapLocation);
    }
}
