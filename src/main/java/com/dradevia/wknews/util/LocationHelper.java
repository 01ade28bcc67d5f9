/*
 * Wraps the AMap location client. The constructor sets the mode, interval and address lookup and
 * registers the helper as listener, startLocation and stopLocation drive the client, and
 * onLocationChanged passes on only error-free fixes.
 */
package com.dradevia.wknews.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位:onceLocation 为 true 时只定位一次,否则每 interval 毫秒定位一次;每次成功的定位交给 callback。
 */
public class LocationHelper implements AMapLocationListener {

    private final AMapLocationClient client;
    private final LocationCallback callback;

    public LocationHelper(Context context, boolean onceLocation, long interval, LocationCallback callback) {
        this.callback = callback;
        // The application context keeps the client from holding on to an activity.
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(onceLocation);
        option.setInterval(interval);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(this);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }

    /**
     * Fixes with an error code are dropped; the callback sees only good ones.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 means success; with a null callback the fix is simply dropped.
        if (location != null && location.getErrorCode() == 0 && callback != null) {
            callback.onLocation(location);
        }
    }

    public interface LocationCallback {
        void onLocation(AMapLocation location);
    }
}
