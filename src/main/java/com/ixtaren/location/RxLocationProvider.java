/*
 * Turns LocationHelper's shared fixes into RxJava streams. locationOnce and cachedOrLiveLocation
 * refresh and then emit the current best fix, which may be null. locationUpdates merges that
 * one-shot value with a live stream from LocationSubscriber, which uses fused updates through a
 * callback GoogleApiClient when Play Services is present and LocationManager listeners otherwise.
 * providerLocations gives the raw updates of one platform provider. Every listener writes into
 * fusedLocation or platformLocation before emitting, so getLastLocation reflects the latest fix
 * from any stream.
 */
package com.ixtaren.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public final class RxLocationProvider extends LocationHelper {

    private static final String TAG = RxLocationProvider.class.getSimpleName();

    /**
     * Guarded by the class lock in recordLocation; holds at most ten fixes, oldest first.
     */
    private static final LinkedList<Location> recentLocations = new LinkedList<Location>();

    public static Observable<FoursquareLocation> locationOnce(final Context context) {
        // defer postpones the refresh until subscription. The refresh runs on the io scheduler
        // because refreshLocation may block on a client connect, and the value is delivered on the
        // main thread.
        return Observable.defer(new Func0<Observable<FoursquareLocation>>() {
            @Override
            public Observable<FoursquareLocation> call() {
                refreshLocation(context);

                // Records whichever field refreshLocation just wrote for this path; recordLocation
                // ignores a null fused fix.
                if (isPlayServicesAvailable(context))  {
                    recordLocation(fusedLocation);
                } else {
                    recordLocation(platformLocation);
                }

                // May emit null when no provider has ever produced a fix.
                return Observable.just(getBestLocation());
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FoursquareLocation> locationUpdates(Context context, boolean highAccuracy) {
        // Stays null without Play Services; LocationSubscriber then takes the platform path and
        // never reads it.
        LocationRequest req = null;
        if (isPlayServicesAvailable(context)) {
            req = LocationRequest.create();
            // One fix as fast as possible, with the request expiring after 15 s whether or not a
            // fix arrives.
            if (highAccuracy) {
                //Gets the current location with the highest possible accuracy
                req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // As fast as possible
                req.setFastestInterval(0);
                req.setInterval(0);
                // Only get a single update, and don't stay subscribed for too long.
                req.setExpirationDuration(TimeUnit.SECONDS.toMillis(15));
                req.setNumUpdates(1);
            } else {
                //Get block level location accuracy
                req.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                // Balanced mode delivers about one fix per minute for as long as the subscription
                // lasts.
                req.setFastestInterval(TimeUnit.MINUTES.toMillis(1));
                req.setInterval(TimeUnit.MINUTES.toMillis(1));
            }
        }

        // With Play Services the client connects asynchronously and subscription runs on io;
        // otherwise it runs on the main thread, whose Looper
        // LocationManager.requestLocationUpdates needs.
        Scheduler onScheduler = isPlayServicesAvailable(context) ? Schedulers.io() : AndroidSchedulers.mainThread();
        // Freshness is checked when locationUpdates is called, and a fresh fix is captured at that
        // moment; otherwise a deferred refresh runs at subscription. LocationSubscriber checks
        // freshness again when subscribed, so a fresh fix can reach subscribers from both sources.
        Observable<FoursquareLocation> cachedOrLiveLocation = isLocationFresh(highAccuracy) ? Observable.just(getBestLocation()) : cachedOrLiveLocation(context);
        return Observable.create(new LocationSubscriber(context, req, highAccuracy))
                         .mergeWith(cachedOrLiveLocation)
                         .subscribeOn(onScheduler);
    }

    /**
     * Same steps as locationOnce without its scheduler hops. It runs on locationUpdates'
     * scheduler, which is io exactly when Play Services, and so the blocking connect, is in use.
     */
    private static Observable<FoursquareLocation> cachedOrLiveLocation(final Context context) {
        return Observable.defer(new Func0<Observable<FoursquareLocation>>() {
            @Override
            public Observable<FoursquareLocation> call() {
                refreshLocation(context);

                if (isPlayServicesAvailable(context))  {
                    recordLocation(fusedLocation);
                } else {
                    recordLocation(platformLocation);
                }
                return Observable.just(getBestLocation());
            }
        });
    }

    /**
     * The best fix known so far, or null when there is none.
     */
    public static FoursquareLocation getLastLocation() {
        return getBestLocation();
    }

    /**
     * Updates from the network provider. With startWithBestKnown, the best last known fix of all
     * providers, when there is one, comes first.
     */
    public static Observable<FoursquareLocation> getNetworkLocations(Context context, boolean startWithBestKnown) {
        return providerLocations(context, LocationManager.NETWORK_PROVIDER, startWithBestKnown);
    }

    public static Observable<FoursquareLocation> getGpsLocations(Context context) {
        // GPS updates only, with no seed fix.
        return providerLocations(context, LocationManager.GPS_PROVIDER, false);
    }

    /**
     * Registers for one platform provider's updates while it is enabled and removes the listener on
     * unsubscribe. Like the platform path of locationUpdates, it subscribes on the main thread,
     * whose Looper LocationManager needs.
     */
    private static Observable<FoursquareLocation> providerLocations(final Context context, final String provider,
                                                                   final boolean startWithBestKnown) {
        return Observable.create(new Observable.OnSubscribe<FoursquareLocation>() {
            @Override
            public void call(final Subscriber<? super FoursquareLocation> subscriber) {
                if (startWithBestKnown) {
                    // Stores the winner as platformLocation, so getLastLocation() returns it too.
                    FoursquareLocation best = findBestLocation(context, getNewestLocation());
                    if (best != null) {
                        subscriber.onNext(best);
                    }
                }

                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // A disabled provider yields only the seed fix, if any, and the stream stays open
                // without completing.
                if (!locationManager.isProviderEnabled(provider)) {
                    return;
                }

                final android.location.LocationListener listener = newPlatformListener(subscriber);
                // At most one update per minute, with no minimum distance.
                locationManager.requestLocationUpdates(provider, TimeUnit.MINUTES.toMillis(1), 0, listener);

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        locationManager.removeUpdates(listener);
                    }
                }));
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A LocationManager listener that stores each fix as platformLocation and posts it downstream.
     */
    private static android.location.LocationListener newPlatformListener(final Observer<? super FoursquareLocation> subscriber) {
        return new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                platformLocation = location;
                recordLocation(location);
                Logger.debug(TAG, "Posting new location update from listener");
                subscriber.onNext(new FoursquareLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int i, Bundle bundle) { }

            @Override
            public void onProviderEnabled(String s) { }

            @Override
            public void onProviderDisabled(String s) { }
        };
    }

    /**
     * Source for locationUpdates; it keeps its listeners in fields so the teardown registered in
     * call can remove them.
     */
    private static class LocationSubscriber implements Observable.OnSubscribe<FoursquareLocation>, ConnectedClientAction<FoursquareLocation> {

        private final Context context;
        private final LocationRequest locationRequest;
        private final boolean highAccuracy;

        private LocationListener fusedListener;
        private android.location.LocationListener platformListener;

        private LocationSubscriber(Context context, LocationRequest locationRequest, boolean highAccuracy) {
            this.context = context;
            this.locationRequest = locationRequest;
            this.highAccuracy = highAccuracy;
        }

        @Override
        public void call(final Subscriber<? super FoursquareLocation> subscriber) {
            // Fresh here means under thirty seconds old and, for high accuracy, within 100 m.
            if (isLocationFresh(highAccuracy)) {
                Logger.debug(TAG, "Posting cached location to subscribers");
                subscriber.onNext(getBestLocation());
            }

            if (isPlayServicesAvailable(context)) {
                final GoogleApiClient googleApiClient =
                        createCallbackClient(context, new ClientCallbacks<FoursquareLocation>(subscriber, this));

                try {
                    // connect returns at once; ClientCallbacks later hands the connected client to
                    // onClientConnected, which registers the fused request.
                    googleApiClient.connect();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        // removeLocationUpdates needs a connected client, so listeners are removed
                        // before disconnect, and nothing is done once the client has already
                        // dropped.
                        if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
                            unsubscribe(googleApiClient);

                            googleApiClient.disconnect();
                        }
                    }
                }));
            } else {
                platformListener = newPlatformListener(subscriber);

                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                // Use GPS for high accuracy when it is enabled, otherwise the network provider if enabled
                if (highAccuracy && !isGpsDisabled(context)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TimeUnit.MINUTES.toMillis(1), 0, platformListener);
                } else {
                    if (!isNetworkDisabled(context)) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TimeUnit.MINUTES.toMillis(1), 0, platformListener);
                    }
                }

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        // fusedListener is set only on the Play Services path, so this null client
                        // never reaches removeLocationUpdates.
                        unsubscribe(null);
                    }
                }));
            }
        }

        private void unsubscribe(GoogleApiClient googleApiClient) {
            Logger.debug(TAG, "Unsubscribing from location updates");
            if (fusedListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, fusedListener);
            }

            if (platformListener != null) {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
            }
        }

        @Override
        public void onClientConnected(GoogleApiClient client, final Observer<? super FoursquareLocation> callback) {
            // Each fused fix updates the shared fusedLocation before it is emitted, so later
            // freshness checks see it. The stream is not completed after the single high-accuracy
            // update.
            fusedListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    fusedLocation = location;
                    recordLocation(location);
                    Logger.debug(TAG, "Posting new location update from listener");
                    callback.onNext(new FoursquareLocation(location));
                }
            };

            LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, fusedListener);
        }

    }

    private static GoogleApiClient createCallbackClient(Context context, ClientCallbacks callbacks) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context.getApplicationContext())
                                                             .addApi(LocationServices.API);

        GoogleApiClient googleApiClient;

        if (null != callbacks) {
            builder.addConnectionCallbacks(callbacks);
            builder.addOnConnectionFailedListener(callbacks);
            googleApiClient = builder.build();
            // The callbacks need the client to pass on in onConnected. Because connect is called
            // only after this method returns, the reference is set before any callback fires.
            callbacks.setClient(googleApiClient);
        } else {
            googleApiClient = builder.build();
        }

        return googleApiClient;
    }

    private static class ClientCallbacks<T> implements
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        private final Observer<? super T> downstream;
        private final ConnectedClientAction<T> callback;
        private GoogleApiClient client;

        private ClientCallbacks(Observer<? super T> downstream, ConnectedClientAction<T> callback) {
            this.downstream = downstream;
            this.callback = callback;
        }

        @Override
        public void onConnected(Bundle bundle) {
            try {
                // Any failure while requesting updates goes to onError instead of escaping the
                // Play Services callback.
                callback.onClientConnected(client, downstream);
            } catch (Throwable t) {
                downstream.onError(t);
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            // A suspended or failed connection ends the stream normally rather than with an error.
            downstream.onCompleted();
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            downstream.onCompleted();
        }

        public void setClient(GoogleApiClient googleApiClient) {
            client = googleApiClient;
        }
    }

    private interface ConnectedClientAction<T> {
        void onClientConnected(GoogleApiClient client, Observer<? super T> downstream);
    }

    /**
     * Synchronized because it is called from listeners and deferred refreshes, which can run on
     * the main and io threads.
     */
    private static synchronized void recordLocation(Location location) {
        // Nothing is kept while debug logging is off or the fix is null.
        if (!Logger.isDebugEnabled() || location == null) return;

        recentLocations.add(location);

        // Example: adding the eleventh fix drops the oldest, so the size stays at ten.
        if (recentLocations.size() > 10) {
            recentLocations.removeFirst();
        }
    }

}
