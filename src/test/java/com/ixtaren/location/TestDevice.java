package com.ixtaren.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ixtaren.snaptoplace.SnapToPlaceSDK;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the tests (location providers, fixes, Wi-Fi) and clears the library's
 * static state, which outlives a test inside Robolectric's sandbox.
 */
public class TestDevice {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void reset() throws Exception {
        LocationHelper.fusedLocation = null;
        LocationHelper.platformLocation = null;
        Field instance = SnapToPlaceSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void providers(boolean network, boolean gps) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    public static Location fix(String provider, double lat, double lng, float accuracy, long ageMillis) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis() - ageMillis);
        return location;
    }

    /** A fix from the provider: it becomes the last known one and reaches registered listeners. */
    public static void simulate(Location location) {
        shadowOf(locationManager()).simulateLocation(location);
    }

    /** Wi-Fi on, both Wi-Fi permissions granted, and one access point in the scan results. */
    public static void wifiWithOneAccessPoint(String bssid, int level) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.level = level;
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
    }

    /** Runs the main looper until done, waiting for work on the io and computation schedulers. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting");
    }
}
