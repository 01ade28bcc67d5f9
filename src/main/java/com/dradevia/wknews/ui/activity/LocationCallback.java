/*
 * Receives AMap fixes through LocationHelper's callback interface and passes each AMapLocation
 * unchanged to MyApplication.setLocation.
 */
package com.dradevia.wknews.ui.activity;

import com.amap.api.location.AMapLocation;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.util.LocationHelper;

/**
 * Location fixes taken during the splash become the application-wide location.
 */
class LocationCallback implements LocationHelper.LocationCallback {
    final StartActivity activity;

    LocationCallback(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {
        MyApplication.setLocation(aMapLocation);
    }
}
