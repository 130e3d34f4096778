/*
 * Sets up a venue-lookup client once per process and answers "where am I" queries with a single
 * venue. Building an instance sets up the network client and session and starts a background
 * advertising-ID lookup; with() keeps the first instance so get() can hand it out later.
 * getCurrentPlace waits for the first non-null location, runs a one-result venue search on an I/O
 * thread, and reports the top venue and its confidence flag on the main thread. The NetworkSession
 * must be set up, as the constructor does, before any place query reads its Wi-Fi scan state.
 */
package com.ixtaren.snaptoplace;

import android.content.Context;
import android.widget.ImageView;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.RxLocationProvider;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.NetworkClient;
import com.ixtaren.network.NetworkSession;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.util.LocationParams;
import com.ixtaren.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SnapToPlaceSDK {
    public interface ImageLoader {
        void loadImage(Context context, ImageView iv, String url);
    }

    /**
     * Receives one outcome per getCurrentPlace call: success with the top venue and whether the
     * response marked it confident, or fail for disabled location, an empty response or any error.
     */
    public interface CurrentPlaceResult {
        void success(Venue venue, boolean confident);

        void fail();
    }

    public static class Builder {
        private String consumerKey;
        private String consumerSecret;
        private ImageLoader loader;
        private final Context context;

        public Builder(Context context) {
            // Keeps only the application context, so the builder and the SDK it creates do not
            // hold on to an activity.
            this.context = context.getApplicationContext();
        }

        public Builder consumer(String consumerKey, String consumerSecret) {
            this.consumerKey = consumerKey;
            this.consumerSecret = consumerSecret;
            return this;
        }

        public Builder imageLoader(ImageLoader loader) {
            this.loader = loader;
            return this;
        }

        public SnapToPlaceSDK build() {
            return new SnapToPlaceSDK(context, consumerKey, consumerSecret, loader);
        }
    }

    private static SnapToPlaceSDK instance;

    /**
     * Only the first instance is kept; later calls, even with a different instance, are silently
     * ignored, and passing null first leaves the slot empty.
     */
    public static void with(SnapToPlaceSDK instance) {
        if (SnapToPlaceSDK.instance != null) {
            return;
        }

        SnapToPlaceSDK.instance = instance;
    }

    /**
     * Throws until with() has stored an instance.
     */
    public static SnapToPlaceSDK get() {
        if (instance == null) {
            throw new IllegalStateException("SnapToPlaceSdk not initialized");
        }

        return instance;
    }

    private final ImageLoader imageLoader;
    private final Context context;
    /**
     * Written on a computation thread and read from others, so volatile makes the stored ID
     * visible; it stays null until the lookup finishes, and for good if tracking is limited or the
     * lookup fails.
     */
    private volatile String advertisingId;

    private SnapToPlaceSDK(Context context, String consumerKey, String consumerSecret, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;

        this.context = context.getApplicationContext();

        // The token provider always returns null, so no user token is ever supplied to the client.
        NetworkClient.init(context, new NetworkClient.TokenProvider() {
            @Override
            public String getToken() {
                return null;
            }
        }, "snaptoplace-sdk", "20150702", 1, consumerKey, consumerSecret, null, false);

        // Must precede any getCurrentPlace call, which reads NetworkSession.get() for Wi-Fi scan
        // state.
        NetworkSession.init(context);

        // Runs in the background; the constructor returns before the ID is known.
        loadAdvertiserIdIfAvailable();
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void getCurrentPlace(final CurrentPlaceResult callback) {
        // When location is off, fail is called at once on the caller's thread; every other outcome
        // arrives on the main thread.
        if (RxLocationProvider.isLocationDisabled(context)) {
            callback.fail();
            return;
        }

        // first() ends the location subscription after one non-null fix, so each call makes at
        // most one search.
        RxLocationProvider.locationUpdates(context, true)
                .filter(new Func1<FoursquareLocation, Boolean>() {
                    @Override
                    public Boolean call(FoursquareLocation location) {
                        return location != null;
                    }
                })
                .first()
                .observeOn(Schedulers.io())
                .switchMap(new Func1<FoursquareLocation, Observable<ApiResponse<VenueSearch>>>() {
                    @Override
                    public Observable<ApiResponse<VenueSearch>> call(FoursquareLocation location) {
                        // Turns on Wi-Fi scanning before the request is built, so scan data can be
                        // attached as the wifiScan parameter.
                        if (location != null && !NetworkSession.get().isWifiScanEnabled()) {
                            NetworkSession.get().setWifiScanMode(1);
                        }

                        return location == null ? Observable.<ApiResponse<VenueSearch>>empty() :
                                RequestExecutor.get().execute(getCurrentPlaceRequest());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse<VenueSearch>>() {
                    @Override
                    public void call(ApiResponse<VenueSearch> response) {
                        // A null response or body counts as failure, not as success with no venue.
                        if (response == null || response.getBody() == null) {
                            callback.fail();
                        } else {
                            callback.success(response.getBody().getVenues().get(0),
                                    response.getBody().isConfident());
                        }
                    }
                }, new Action1<Throwable>() {
                    // Location and network errors both end here, on the main thread because of the
                    // preceding observeOn.
                    @Override
                    public void call(Throwable throwable) {
                        callback.fail();
                    }
                });
    }

    /**
     * Reads the provider's last stored location rather than the fix emitted upstream, and asks for
     * one venue with lat/long, accuracy, altitude and any Wi-Fi scan data.
     */
    private static ApiRequest getCurrentPlaceRequest() {
        FoursquareLocation location = RxLocationProvider.getLastLocation();
        return new ApiRequest.Builder().requiresAuth(true)
                .responseType(VenueSearch.class)
                .path("/venues/search")
                .param("limit", "1")
                .param("ll", LocationParams.latLng(location))
                .param("llAcc", LocationParams.accuracy(location))
                .param("alt", LocationParams.altitude(location))
                .param("wifiScan", NetworkSession.get().getWifiScanData())
                .build();
    }

    private void loadAdvertiserIdIfAvailable() {
        Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {
                try {
                    // Throws ClassNotFoundException when the ads identifier class is absent; it is
                    // caught below, leaving the ID null.
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                            SnapToPlaceSDK.this.context);
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        advertisingId = adInfo.getId();
                    }
                } catch (Exception e) {
                    Logger.error("SnapToPlaceSDK", "Error getting ad id", e);
                }
                // Emits a single null only so the deferred work has something to subscribe to; no
                // error reaches the empty subscriber because every Exception is caught above.
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.computation()).subscribe();

    }

    protected String getAdvertiserId() {
        return advertisingId;
    }
}
