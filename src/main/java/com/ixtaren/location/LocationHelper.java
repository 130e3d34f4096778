/*
 * Keeps two recent fixes in shared static fields, one from the Play Services fused provider and
 * one picked from the platform LocationManager, and reports which is newest and whether it is
 * fresh. refreshLocation checks freshness first. It then rescans every platform provider into
 * platformLocation and, when Play Services is present, blocks on a client connect to read the
 * fused last location. Callers read the result through getBestLocation, which wraps the newer fix.
 * The provider checks at the end only ask whether network and GPS are enabled.
 */
package com.ixtaren.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationHelper {

    private static final String TAG = LocationHelper.class.getSimpleName();
    /**
     * Twenty seconds, used both as the tolerance for GPS timestamps ahead of the device clock and
     * as the window inside which two fixes count as roughly simultaneous.
     */
    protected static final long maxClockSkewMillis = TimeUnit.SECONDS.toMillis(20);
    /**
     * A fix less than thirty seconds from the clock, in either direction, counts as fresh.
     */
    protected static final long freshnessMillis = TimeUnit.SECONDS.toMillis(30);
    /**
     * Written by refreshLocation, findBestLocation and the listeners in RxLocationProvider; either
     * may be null until a fix arrives.
     */
    protected static Location fusedLocation;
    protected static Location platformLocation;

    private static FoursquareLocation cachedLocation = null;

    public static FoursquareLocation getBestLocation() {
        if (cachedLocation != null) return cachedLocation;

        // Wraps the newer of the two stored fixes, or returns null when neither exists.
        Location newestLocation = getNewestLocation();
        return (newestLocation != null) ? new FoursquareLocation(newestLocation) : null;
    }

    //Checks for a location that we know is recent (either from the fused api or system api)
    static boolean isLocationFresh(boolean requireHighAccuracy) {
        Location location = getNewestLocation();
        // Example: with requireHighAccuracy, a 150 m fix fails even if it is seconds old; without
        // it, a fix stamped 10 s ahead of the clock passes because the difference is taken as an
        // absolute value.
        return !(location == null
                || (requireHighAccuracy && location.getAccuracy() > 100))
                && Math.abs(System.currentTimeMillis() - location.getTime()) < freshnessMillis;
    }

    static Location getNewestLocation() {
        if (fusedLocation == null && platformLocation == null) {
            return null;
        }

        if (fusedLocation != null && platformLocation != null) {
            // The comparison is strict, so on equal timestamps the platform fix wins.
            return fusedLocation.getTime() > platformLocation.getTime() ? fusedLocation : platformLocation;
        }

        return fusedLocation == null ? platformLocation : fusedLocation;
    }

    protected static void refreshLocation(Context context) {
        // Skips all work, including the blocking connect below, while the newest fix is under
        // thirty seconds old at any accuracy.
        if (isLocationFresh(false)) return;

        // Runs only for its side effect of updating platformLocation; the returned wrapper is
        // ignored.
        findBestLocation(context, getNewestLocation());

        if (isPlayServicesAvailable(context)) {
            GoogleApiClient client = createClient(context);
            // blockingConnect waits up to five seconds, so this must run off the main thread, as
            // locationOnce does on the io scheduler.
            if (connectClient(client)) {
                Logger.debug(TAG, "Refreshing from google play");
                // Takes whatever getLastLocation returns; when that is null, only platformLocation
                // remains.
                fusedLocation = LocationServices.FusedLocationApi.getLastLocation(client);
                if (client.isConnected()) {
                    client.disconnect();
                }
            }
        }
    }

    /**
     * Starts from the given fix and lets each provider's last known fix compete. A fix more than
     * 20 s newer wins, one more than 20 s older loses, and inside that window accuracy decides.
     * The winner is stored as platformLocation even when it is the passed-in fix, so
     * platformLocation can end up holding a fused fix. Returns null only when no fix exists at
     * all.
     */
    static FoursquareLocation findBestLocation(Context context, Location bestLocation) {
        final long now = System.currentTimeMillis();

        if (context != null) {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Passing false includes disabled providers, whose cached fixes still take part.
            final List<String> providers = locationManager.getProviders(false);
            if (providers != null) {
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);

                    if (location != null) {
                        if (bestLocation == null) {
                            bestLocation = location;
                            continue;
                        }

                        // GPS fixes stamped in the future are shifted back by one day
                        if (location.getTime() > now + maxClockSkewMillis && LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                            // Example: a GPS fix stamped one day plus 5 s ahead of now moves back
                            // to 5 s ahead and then compares normally.
                            location.setTime(location.getTime() - TimeUnit.DAYS.toMillis(1));
                        }

                        // Determine best location out of returned locations from each provider
                        final long timeDelta = location.getTime() - bestLocation.getTime();
                        final boolean isSignificantlyNewer = timeDelta > maxClockSkewMillis;
                        final boolean isSignificantlyOlder = timeDelta < -maxClockSkewMillis;
                        final boolean isNewer = timeDelta > 0;

                        if (isSignificantlyNewer) {
                            bestLocation = location;
                            continue;
                        } else if (isSignificantlyOlder) {
                            continue;
                        }

                        // If the times are approximately the same, measure the accuracy of the fix
                        final int accuracyDelta = (int) (location.getAccuracy() - bestLocation.getAccuracy());
                        final boolean isLessAccurate = accuracyDelta > 0;
                        final boolean isMoreAccurate = accuracyDelta < 0;
                        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                        // Determine if the location came from the same provider
                        final boolean isFromSameProvider = TextUtils.equals(location.getProvider(), bestLocation.getProvider());

                        if (isMoreAccurate) {
                            bestLocation = location;
                        } else if (isNewer && !isLessAccurate) {
                            bestLocation = location;
                        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                            bestLocation = location;
                        }
                    }
                }
            }
        }

        if (bestLocation != null) {
            platformLocation = bestLocation;
            return new FoursquareLocation(bestLocation);
        } else {
            return null;
        }

    }

    static GoogleApiClient createClient(Context context) {
        return new GoogleApiClient.Builder(context.getApplicationContext())
                                  .addApi(LocationServices.API)
                                  .build();
    }

    static boolean connectClient(GoogleApiClient client) {
        boolean res = client.blockingConnect(5, TimeUnit.SECONDS).isSuccess();

        if (!res) {
            Logger.error(TAG, "Failed to connect to GoogleApiClient.");
        }

        return res;
    }

    static boolean isPlayServicesAvailable(Context context) {
        // Probing the class first lets devices without the library report false instead of failing
        // on the Play Services call below.
        try {
            // The Play Services location classes may be missing at runtime.
            Class.forName("com.google.android.gms.location.LocationRequest");
        }
        catch (ClassNotFoundException e) {
            return false;
        }

        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isLocationDisabled(Context context) {
        LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // True only when both are off; other providers are not consulted.
        return !networkEnabled && !gpsEnabled;
    }

    public static boolean isNetworkDisabled(Context context) {
        LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGpsDisabled(Context context) {
        LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
