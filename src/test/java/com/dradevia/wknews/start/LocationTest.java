/*
 * One test grants fine location permission, launches MainActivity, and keeps feeding a GPS
 * position through Robolectric's ShadowLocationManager until the app stores a location in
 * MyApplication. That stored AMap location must lie within 0.01 degrees of the GPS point. The
 * address picker must then name the matching district as the current city. The @After hook clears
 * the stored location.
 */
package com.dradevia.wknews.start;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.SelectAddressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

/** The location the main screen asks for (AMap over the device's LocationManager) and where it is read. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @After
    public void noFixInTheNextProcess() {
        // setLocation is static, so a stored position would outlive this test; clearing it keeps
        // later tests from starting with one.
        MyApplication.setLocation(null);
    }

    @Test
    public void gpsFixIsKeptByTheAppAndPicksTheLocalDistrict() {
        Run.server();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the launch, so the location request made by the main
        // screen is allowed.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Run.launch(MainActivity.class, new Intent(app, MainActivity.class));
        ShadowLocationManager device = Shadows.shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(29.718);
        gps.setLongitude(106.631);
        gps.setAccuracy(5);
        // Each pass stamps the location with the current wall time and elapsed time, then delivers
        // it again and idles 200 ms. Polling ends once the app has stored a location.
        Run.until(() -> {
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            device.simulateLocation(gps);
            Run.idleFor(200);
            return MyApplication.getLocation() != null;
        });
        AMapLocation fix = MyApplication.getLocation();
        // AMap hands out GCJ-02 coordinates: the GPS point moved by a few hundred metres.
        assertEquals(29.718, fix.getLatitude(), 0.01);
        assertEquals(106.631, fix.getLongitude(), 0.01);

        // The picker is opened after the location is stored, and its current-city line must name
        // the district that holds the point.
        Activity address = Run.launch(SelectAddressActivity.class, new Intent(app, SelectAddressActivity.class));
        Run.until(() -> Run.texts(address.getWindow().getDecorView()).contains("当前城市:渝北区"));
    }
}
