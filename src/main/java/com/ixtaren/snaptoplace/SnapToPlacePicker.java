/*
 * Lets the user pick a venue and returns it to the calling activity. It searches a venue API near
 * the device's last known location, or near a geocoded place the user chose, and narrows the
 * results as the user types. onCreate reads the extras and wires both lists and search fields,
 * then starts two debounced text pipelines (venue query and location) and a location pipeline that
 * runs the first search. Network calls run on the io scheduler, and each pipeline hands its list
 * to an adapter on the main thread; both adapters act as the Rx subscriber. The fields query,
 * searchLocation, cachedFullVenueList and requestId link the pipelines: searchVenues reads the
 * first two, HANDLE_VENUE_SEARCH writes the last two, and sendPingback sends requestId when a
 * venue is picked.
 */
package com.ixtaren.snaptoplace;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.FoursquareGeocodeResponse;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.RxLocationProvider;
import com.ixtaren.network.NetworkConfig;
import com.ixtaren.network.NetworkResult;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.WifiScanManager;
import com.ixtaren.network.request.FoursquareRequest;
import com.ixtaren.snaptoplace.widget.SearchView;
import com.ixtaren.util.AndroidId;
import com.ixtaren.util.DateFormats;
import com.ixtaren.util.HmacSha1Signer;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Meant to be started for a result. A pick calls setResult with PLACE_PICKED_RESULT_CODE and a
 * Venue under EXTRA_PLACE, then finishes.
 */
public class SnapToPlacePicker extends AppCompatActivity {

    /**
     * The simple class name also prefixes every extra key, so EXTRA_QUERY becomes
     * "SnapToPlacePicker.EXTRA_QUERY".
     */
    private static final String TAG = SnapToPlacePicker.class.getSimpleName();

    /**
     * Passed to setResult in place of RESULT_OK, so callers must compare against this value in
     * onActivityResult.
     */
    public static final int PLACE_PICKED_RESULT_CODE = 51253;
    public static final String EXTRA_PLACE = TAG + ".EXTRA_PLACE";
    /**
     * Read in onCreate into query, which searchVenues sends as the query parameter.
     */
    public static final String EXTRA_QUERY = TAG + ".EXTRA_QUERY";
    public static final String EXTRA_HIDE_LOCATION_CHANGE = TAG + ".EXTRA_HIDE_LOCATION_CHANGE";
    /**
     * A layout resource for the header container; only values above 0 are applied.
     */
    public static final String EXTRA_HEADER_BACKGROUND_RESOURCE = TAG + ".EXTRA_HEADER_BACKGROUND_RESOURCE";

    /**
     * Sent as the limit parameter by both the full search and the suggest-completion request.
     */
    private static final int SEARCH_RESULTS_LIMIT = 20;

    // set from extras
    private String query;
    /**
     * When true, svLocation is GONE, so searches stay near the device's last known location.
     */
    private boolean hideLocationChange;
    /**
     * Stays 0 when there are no extras and becomes -1 when the extra is absent; the check in
     * onCreate skips both.
     */
    private int backgroundResourceId;

    // header views
    private SearchView svQuery;
    /**
     * Its text drives geocode autocomplete, and giving it focus swaps the places list for the
     * geolocation list.
     */
    private SearchView svLocation;

    // search results
    private RecyclerView rvPlaces;
    /**
     * Fed by three sources: the query pipeline, the location pipeline and makeSearchRequest. The
     * list from whichever emits last is shown.
     */
    private PlacesRecyclerAdapter placesAdapter;

    private RecyclerView rvGeolocations;
    /**
     * Visible only while the location field's edit text has focus; see toggleLocationList.
     */
    private GeolocationsRecyclerAdapter geolocationsAdapter;

    // scrolling
    private LinearLayoutManager llmPlaces;
    /**
     * Moved down by scrolling to hide it; the scroll listener keeps its translationY between 0 and
     * its height.
     */
    private View flAttribution;

    // location
    private CompositeSubscription locSubscription;
    /**
     * The composite holds only the location pipeline's subscription, and onDestroy unsubscribes
     * it.
     */
    private Subscription mergeSubscription;

    /**
     * Last successful full venue search, written by HANDLE_VENUE_SEARCH on the io thread. The
     * query pipeline shows it again for empty or short queries, and geoClicked clears it so a list
     * from the previous area is not reused.
     */
    private NetworkResult<VenueSearch> cachedFullVenueList;

    /**
     * Taken from the response meta of the last full search; sendPingback sends it so a pick can be
     * tied to that search.
     */
    private String requestId;

    /**
     * When null, searches use the device's last known location. When set, its feature id is sent
     * as nearGeoId and no coordinates are sent.
     */
    private GeocoderLocation searchLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back arrow on svQuery does navigation instead of the action bar.
        getSupportActionBar().hide();

        setContentView(R.layout.picker_snaptoplace);

        // Extras can be null when the activity is started with a plain Intent; the fields then
        // keep their defaults (null, false, 0).
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            query = extras.getString(EXTRA_QUERY, null);
            hideLocationChange = extras.getBoolean(EXTRA_HIDE_LOCATION_CHANGE, false);
            backgroundResourceId = extras.getInt(EXTRA_HEADER_BACKGROUND_RESOURCE, -1);
        }

        if (backgroundResourceId > 0) {
            findViewById(R.id.flSearchContainer).setBackgroundResource(backgroundResourceId);
        }

        rvPlaces = (RecyclerView)findViewById(R.id.rvPlaces);
        llmPlaces = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPlaces.setLayoutManager(llmPlaces);
        // The scroll listener reads llmPlaces to decide whether the list is at the top, so the
        // layout manager is assigned first.
        rvPlaces.addOnScrollListener(placesScrollListener);
        placesAdapter = new PlacesRecyclerAdapter(this, placesClickListener);
        rvPlaces.setAdapter(placesAdapter);

        rvGeolocations = (RecyclerView)findViewById(R.id.rvGeolocations);
        rvGeolocations.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        geolocationsAdapter = new GeolocationsRecyclerAdapter(this, geolocationClickListener);
        rvGeolocations.setAdapter(geolocationsAdapter);

        // views
        svQuery = (SearchView)findViewById(R.id.svQuery);
        svLocation = (SearchView)findViewById(R.id.svLocation);

        // setup views
        svQuery.setLeftIcon(R.drawable.ic_backarrow);
        svQuery.setLeftIconClickListener(backClickListener);
        svQuery.setEllipsize(TextUtils.TruncateAt.END);
        svQuery.setOnClickListener(searchClickListener);
        svQuery.setOnFocusChangeListener(focusListener);

        svLocation.setVisibility(hideLocationChange ? View.GONE : View.VISIBLE);
        svLocation.setLeftIcon(R.drawable.ic_compass_white);
        // Clearing the location returns to a near-me search; see clearLocationClickListener.
        svLocation.setClearClickListener(clearLocationClickListener);
        svLocation.setTextColorResource(android.R.color.white);
        svLocation.setHint(getString(R.string.near_me));
        svLocation.setOnClickListener(locationClickListener);
        svLocation.setOnFocusChangeListener(focusListener);

        flAttribution = findViewById(R.id.flAttribution);

        //tint the attribution image
        ImageView attribution = (ImageView)findViewById(R.id.ivAttribution);
        // Uses the same dark grey filter that PlacesRecyclerAdapter applies to category icons.
        attribution.setColorFilter(
                new PorterDuffColorFilter(
                        getResources().getColor(R.color.fsq_dark_grey),
                        PorterDuff.Mode.SRC_ATOP));


        // Both the autocomplete pipelines and requestLocations push results into placesAdapter, so
        // the last one to emit decides what is listed.
        setupAutoCompleteObservers();

        //set up observables for user location to feed list
        requestLocations();
    }

    @Override
    protected void onDestroy() {

        // Nulls both references because mergeSubscription is also held inside the composite that
        // was just unsubscribed.
        super.onDestroy();
        if (locSubscription != null) {
            locSubscription.unsubscribe();
            locSubscription = null;
            mergeSubscription = null;
        }
    }

    private void setupAutoCompleteObservers() {
        // RxBinding text change events for the query field
        Observable<TextViewTextChangeEvent> queryTextEvents = RxTextView.textChangeEvents(svQuery.getEditText()).share();
        // Each buffer closes when 150 ms pass with no new event, so a burst of keystrokes arrives
        // as one list. For example, typing "caf" quickly yields one list of three events.
        queryTextEvents.buffer(queryTextEvents.debounce(150, TimeUnit.MILLISECONDS))
                .filter(new Func1<List<TextViewTextChangeEvent>, Boolean>() {
                    @Override
                    public Boolean call(List<TextViewTextChangeEvent> textViewTextChangeEvents) {
                        // Drops buffers that closed with no events in them.
                        return textViewTextChangeEvents != null && textViewTextChangeEvents.size() > 0;
                    }
                })
                // Switch thread on every buffer
                .observeOn(Schedulers.io())
                // Search for results using the latest text input from the user
                .switchMap(new Func1<List<TextViewTextChangeEvent>, Observable<NetworkResult<VenueSearch>>>() {
                    @Override
                    public Observable<NetworkResult<VenueSearch>> call(List<TextViewTextChangeEvent> textViewTextChangeEvents) {
                        // Only the last event matters because it carries the full current text.
                        TextViewTextChangeEvent event = textViewTextChangeEvents.get(textViewTextChangeEvents.size() - 1);
                        // Stored so that later full searches (location pick, clear,
                        // makeSearchRequest) use the text currently typed.
                        query = event.text().toString();

                        // An empty query shows the cached full list, or runs a full search whose
                        // result goes through HANDLE_VENUE_SEARCH so that the cache and requestId
                        // are filled.
                        if (TextUtils.isEmpty(event.text())) {
                            if (cachedFullVenueList != null) {
                                return Observable.just(cachedFullVenueList);
                            }
                            //no query and nothing cached, just search
                            return RequestExecutor.get().observe(searchVenues())
                                    .doOnNext(new Action1<NetworkResult<VenueSearch>>() {
                                        @Override
                                        public void call(NetworkResult<VenueSearch> venueSearchResponse) {
                                            HANDLE_VENUE_SEARCH.call(venueSearchResponse);
                                        }
                                    });
                        } else if (event.text().length() <= 2) {
                            // if the query is 2 characters or fewer, just show current list
                            if (cachedFullVenueList != null) {
                                return Observable.just(cachedFullVenueList);
                            } else {
                                return Observable.empty();
                            }
                        } else {
                            // Suggest-completion results are neither cached nor used to update
                            // requestId.
                            return RequestExecutor.get().observe(venueAutocomplete(event.text().toString()));
                        }
                    }
                })
                .map(new Func1<NetworkResult<VenueSearch>, List<Venue>>() {
                    @Override
                    public List<Venue> call(NetworkResult<VenueSearch> venueSearchResponse) {
                        // A response without a result maps to null, which the adapter shows as
                        // zero rows.
                        if (venueSearchResponse.getResult() != null) {
                            return venueSearchResponse.getResult().getVenues();
                        }
                        return null;
                    }
                })
                // only pump updates on the main thread since we're touching the list data too
                .observeOn(AndroidSchedulers.mainThread())
                // send auto-complete list results to adapter
                .subscribe(placesAdapter);


        // setup rx bindings for the location search field
        Observable<TextViewTextChangeEvent> locationTextEvents = RxTextView.textChangeEvents(svLocation.getEditText()).share();
        locationTextEvents.buffer(locationTextEvents.debounce(150, TimeUnit.MILLISECONDS))
                .filter(new Func1<List<TextViewTextChangeEvent>, Boolean>() {
                    @Override
                    public Boolean call(List<TextViewTextChangeEvent> textViewTextChangeEvents) {
                        return textViewTextChangeEvents != null && textViewTextChangeEvents.size() > 0;
                    }
                })
                // Switch thread on every buffer
                .observeOn(Schedulers.io())
                        // Search for results using the latest text input from the user
                .switchMap(new Func1<List<TextViewTextChangeEvent>, Observable<NetworkResult<FoursquareGeocodeResponse>>>() {
                    @Override
                    public Observable<NetworkResult<FoursquareGeocodeResponse>> call(List<TextViewTextChangeEvent> textViewTextChangeEvents) {
                        TextViewTextChangeEvent event = textViewTextChangeEvents.get(textViewTextChangeEvents.size() - 1);
                        // Empty text emits null, which the map step turns into a null list and so
                        // clears the geolocation rows.
                        if (TextUtils.isEmpty(event.text())) {
                            return Observable.just(null);

                        } else if (event.text().length() > 1) {
                            // geoClicked writes the chosen place's display name into this field,
                            // which fires a change event. Matching it here avoids a geocode
                            // request for text the user did not type.
                            if (searchLocation != null &&
                                    searchLocation.getFeature().getDisplayName().equals(event.text().toString())) {
                                // the text is the already selected location, no need to search
                                return Observable.empty();
                            }
                            //ping api with user text and location for autocomplete matches
                            return RequestExecutor.get().observe(locationAutocomplete(
                                    event.text().toString(),
                                    RxLocationProvider.getLastLocation(),
                                    5));
                        } else {
                            return Observable.just(null);
                        }
                    }
                })
                .map(new Func1<NetworkResult<FoursquareGeocodeResponse>, List<GeocoderLocation>>() {
                    @Override
                    public List<GeocoderLocation> call(NetworkResult<FoursquareGeocodeResponse> geocodeResponse) {
                        // The null check is needed because the branches above emit null rather
                        // than a response.
                        if (geocodeResponse != null && geocodeResponse.getResult() != null) {
                            return geocodeResponse.getResult().getGeocode().getInterpretations();
                        }
                        return null;
                    }
                })
                // only pump updates on the main thread since we're touching the list data too
                .observeOn(AndroidSchedulers.mainThread())
                // send auto-complete list results to adapter
                .subscribe(geolocationsAdapter);
    }

    /**
     * Merges network and GPS fixes. distinctUntilChanged drops repeated equal fixes, and limit(2)
     * completes after two, so at most two searches run. switchMap cancels the first search if the
     * second fix arrives before it returns.
     */
    private void requestLocations() {

        final Observable<FoursquareLocation> networkLocations = RxLocationProvider.getNetworkLocations(SnapToPlacePicker.this, true);
        final Observable<FoursquareLocation> gpsLocations = RxLocationProvider.getGpsLocations(SnapToPlacePicker.this);

        locSubscription = new CompositeSubscription();
        mergeSubscription = Observable.merge(networkLocations, gpsLocations)
                .observeOn(Schedulers.io())
                .distinctUntilChanged()
                .limit(2)
                .switchMap(new Func1<FoursquareLocation, Observable<NetworkResult<VenueSearch>>>() {
                    @Override
                    public Observable<NetworkResult<VenueSearch>> call(FoursquareLocation foursquareLocation) {

                        // A WiFi scan is started on each fix when allowed and not already running,
                        // so searchVenues can attach its results as the wifiScan parameter.
                        if (WifiScanManager.isScanAllowed(SnapToPlacePicker.this) && !WifiScanManager.get().isScanning()) {
                            WifiScanManager.get().startScan();
                        }
                        //nothing to search without a location
                        if (foursquareLocation == null) {
                            return Observable.empty();
                        }
                        //otherwise search as usual
                        return RequestExecutor.get().observe(searchVenues());
                    }
                })
                .map(HANDLE_VENUE_SEARCH)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(placesAdapter);

        locSubscription.add(mergeSubscription);
    }



    /**
     * Exactly one of the two lists is visible after each call.
     */
    private void toggleLocationList(boolean isGeolocation) {
        if (isGeolocation) {
            rvPlaces.setVisibility(View.GONE);
            rvGeolocations.setVisibility(View.VISIBLE);
        } else {
            rvPlaces.setVisibility(View.VISIBLE);
            rvGeolocations.setVisibility(View.GONE);
        }
    }

    private final View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocused) {
            // The geolocation list shows only when the view reporting the change is the location
            // field's edit text and it gained focus. Every other focus change shows the places
            // list.
            toggleLocationList(view == svLocation.getEditText() && isFocused);
        }
    };

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No result is set on this path, so the caller gets the activity's default result,
            // RESULT_CANCELED, unless one was set earlier.
            SnapToPlacePicker.this.finish();
        }
    };

    private final View.OnClickListener clearLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The places list is shown even when no location was chosen. A new search runs only
            // when a chosen location is actually being cleared.
            toggleLocationList(false);
            if (searchLocation == null) return; // do nothing if null
            searchLocation = null;
            makeSearchRequest();
        }
    };


    private PlacesRecyclerAdapter.PlaceClickListener placesClickListener = new PlacesRecyclerAdapter.PlaceClickListener() {
        @Override
        public void placeClicked(Venue venue, int position) {
            // The pingback is sent before finishing and carries the requestId of the last full
            // search.
            sendPingback(venue.getId());
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PLACE, venue);
            setResult(PLACE_PICKED_RESULT_CODE, intent);
            finish();
        }
    };

    private GeolocationsRecyclerAdapter.GeolocationClickListener geolocationClickListener = new GeolocationsRecyclerAdapter.GeolocationClickListener() {
        @Override
        public void geoClicked(GeocoderLocation geocoderLocation, int position) {
            // A null item comes from the adapter's "near me" row and resets to device-location
            // search.
            searchLocation = geocoderLocation;
            cachedFullVenueList = null; // cleared to reset cache when location changes
            if (searchLocation != null) {
                // Setting the text fires the location pipeline, which then skips the geocode
                // request because the text equals the display name.
                svLocation.setText(searchLocation.getFeature().getDisplayName());
            } else {
                svLocation.setText("");
            }
            // Moving focus to the query field makes focusListener switch back to the places list.
            svQuery.requestSearchFocus();

            makeSearchRequest();
        }
    };

    /**
     * Location scoping is exclusive. With searchLocation set, nearGeoId is its feature id and the
     * coordinates are null; with it null, no nearGeoId is added and the last known location is
     * used. Only this request also sends WiFi scan results and the checkin intent.
     */
    private FoursquareRequest searchVenues() {
        return new FoursquareRequest.Builder()
                .setPath("/venues/search")
                .addParam("limit", String.valueOf(SEARCH_RESULTS_LIMIT))
                .addParam("query", query)
                .addParamIf(searchLocation != null, "nearGeoId", searchLocation == null ? null : searchLocation.getFeature().getId())
                .setLocation(searchLocation == null ? RxLocationProvider.getLastLocation() : null)
                .addParam("wifiScan", WifiScanManager.get().getScanResults())
                .addParam("intent", "checkin")
                .setAuthenticated(true)
                .setResponseType(VenueSearch.class)
                .build();
    }

    /**
     * Same location scoping as searchVenues, but it sends the partial text passed in (shadowing
     * the field) and omits the wifiScan and intent parameters.
     */
    private FoursquareRequest venueAutocomplete(String query) {
        return new FoursquareRequest.Builder()
                .setPath("/venues/suggestcompletion")
                .addParam("limit", String.valueOf(SEARCH_RESULTS_LIMIT))
                .addParam("query", query)
                .addParamIf(searchLocation != null, "nearGeoId", searchLocation == null ? null : searchLocation.getFeature().getId())
                .setLocation(searchLocation == null ? RxLocationProvider.getLastLocation() : null)
                .setAuthenticated(true)
                .setResponseType(VenueSearch.class)
                .build();
    }

    /**
     * Asks the geocoder for up to limit autocomplete interpretations of the typed text, biased by
     * the given location.
     */
    private FoursquareRequest locationAutocomplete(String query, FoursquareLocation location, int limit) {
        return new FoursquareRequest.Builder()
                .setResponseType(FoursquareGeocodeResponse.class)
                .setEndpoint("/geo/geocode")
                .addParam("query", query)
                .addParam("autocomplete", "true")
                .addParam("maxInterpretations", String.valueOf(limit))
                .setLocation(location)
                .setAuthenticated(true)
                .build();
    }

    /**
     * Runs on the io thread and, as side effects, replaces cachedFullVenueList and requestId. It
     * returns the venue list, or null when there is no result.
     */
    private Func1<NetworkResult<VenueSearch>, List<Venue>> HANDLE_VENUE_SEARCH = new Func1<NetworkResult<VenueSearch>, List<Venue>>() {
        @Override
        public List<Venue> call(NetworkResult<VenueSearch> venueSearchResponse) {
            if (venueSearchResponse != null && venueSearchResponse.getResult() != null) {
                //hold on to full list of venues here for cache
                cachedFullVenueList = venueSearchResponse;
                // Expects response meta to be present whenever a result is present.
                requestId = venueSearchResponse.getResponseMeta().getRequestId();
                return venueSearchResponse.getResult().getVenues();
            }
            return null;
        }
    };

    /**
     * Runs a full search with the current query field and chosen location after the location
     * changes. Subscribing on io keeps the request off the main thread, and the list replaces
     * whatever the adapter shows.
     */
    private void makeSearchRequest() {
        RequestExecutor.get().observe(searchVenues())
                .map(HANDLE_VENUE_SEARCH)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(placesAdapter);
    }


    /**
     * Signs "uid,venueId,datestamp" with HMAC-SHA1 keyed by the client id. For example, uid "a1"
     * and venue "v9" give "a1,v9," followed by the stamp.
     */
    private void sendPingback(String venueId) {
        String uid = AndroidId.getAndroidId(this);
        String clientId = NetworkConfig.get().getClientId();
        String signedValue = uid + "," + venueId + "," + DateFormats.getDateStamp();
        String visitSignature = null;

        try {
            visitSignature = HmacSha1Signer.hmacSha1(clientId, signedValue);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
        }

        // When signing throws or yields nothing, the signature stays empty and no pingback is
        // sent.
        if (TextUtils.isEmpty(visitSignature)) return;

        FoursquareRequest request = new FoursquareRequest.Builder()
                .setPath("/venues/" + venueId + "/select")
                .setResponseType(Empty.class)
                .setAuthenticated(true)
                .addParam("type", "currentLocation")
                .addParam("requestId", requestId)
                .addParam("visitSignature", visitSignature)
                .addParam("did", SnapToPlaceSDK.get().getAdvertiserId())
                .build();

        // Submitted without waiting for a reply, since the activity finishes right after.
        RequestExecutor.get().submit(request);
    }


    // SCROLLING STATE
    private boolean isAttributionMoreThanHalfHidden() {
        // Uses integer division: with a height of 41 the threshold is 20, so a translation of 21
        // counts as more than half hidden.
        return flAttribution.getTranslationY() > (flAttribution.getHeight() / 2);
    }

    /**
     * One interpolator is shared by every attribution animation.
     */
    private final DecelerateInterpolator animationInterpolator = new DecelerateInterpolator();
    private final RecyclerView.OnScrollListener placesScrollListener = new RecyclerView.OnScrollListener() {
        // Last scroll state reported by the RecyclerView; onScrolled moves the bar only while it
        // is dragging or settling.
        private int state;
        private float attributionTranslationY;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            this.state = newState;
            switch (state) {
                // When scrolling stops, the bar snaps either fully shown or fully hidden.
                case RecyclerView.SCROLL_STATE_IDLE:
                    //if we reached top, always show the attribution
                    if (isScrolledToTop()) {
                        // A duration of 0 makes the bar jump back at once when the list is at the
                        // top.
                        flAttribution.animate()
                                .setDuration(0)
                                .setInterpolator(animationInterpolator)
                                .translationY(0)
                                .start();
                    } else {
                        //make sure attribution is in a good place on idle
                        if (isAttributionMoreThanHalfHidden()) {
                            // More than half hidden, so it finishes sliding out over 100 ms, down
                            // by its full height.
                            flAttribution.animate()
                                    .setDuration(100)
                                    .setInterpolator(animationInterpolator)
                                    .translationY(flAttribution.getHeight())
                                    .start();

                        } else {
                            // Half or less hidden, so it slides fully back into view over 100 ms.
                            flAttribution.animate()
                                    .setDuration(100)
                                    .setInterpolator(animationInterpolator)
                                    .translationY(0)
                                    .start();

                        }
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int maxTranslationY = flAttribution.getHeight();
            // Positive dy pushes the bar further down. For example, with height 48, translation 40
            // and dy 20 the value becomes 60 and is clamped to 48.
            attributionTranslationY = flAttribution.getTranslationY() + dy;
            switch (state) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    //clamp our translation value to range [0, height]
                    if (attributionTranslationY > maxTranslationY) {
                        attributionTranslationY = maxTranslationY;
                    } else if (attributionTranslationY < 0) {
                        attributionTranslationY = 0;
                    }
                    // Clamping keeps translationY within [0, height], the range that
                    // isAttributionMoreThanHalfHidden() assumes.
                    flAttribution.setTranslationY(attributionTranslationY);
                    break;
            }


        }

        // NO_POSITION, meaning no item is fully visible, such as an empty list, also counts as the
        // top, so the attribution is shown.
        private boolean isScrolledToTop() {
            if (llmPlaces != null) {
                int firstVisible = llmPlaces.findFirstCompletelyVisibleItemPosition();
                return firstVisible == 0 || firstVisible == RecyclerView.NO_POSITION;
            } else {
                return true;
            }
        }
    };


    /**
     * Holds the row's name, category, distance and icon views so binding does not look them up
     * again.
     */
    private static class PlaceViewHolder extends RecyclerView.ViewHolder {
        public final TextView venueName;
        public final TextView category;
        public final TextView distance;
        public final ImageView categoryIcon;

        public PlaceViewHolder(View v) {
            super(v);
            venueName = (TextView)v.findViewById(R.id.fsq_place_name);
            distance = (TextView)v.findViewById(R.id.fsq_place_distance);
            category = (TextView)v.findViewById(R.id.fsq_category_name);
            categoryIcon = (ImageView)v.findViewById(R.id.fsq_category_icon);
        }
    }

    /**
     * Serves both as the RecyclerView adapter and as the Rx subscriber. Each call replaces the
     * whole list, and null means zero rows; the pipelines call it on the main thread.
     */
    private static class PlacesRecyclerAdapter extends RecyclerView.Adapter<PlaceViewHolder> implements Action1<List<Venue>> {

        private final Context context;
        private final PlaceClickListener listener;
        /**
         * Built once and applied to every category icon.
         */
        private final PorterDuffColorFilter colorFilter;
        private List<Venue> items;

        public PlacesRecyclerAdapter(Context context, PlaceClickListener listener) {
            this.context = context;
            this.listener = listener;
            this.colorFilter = new PorterDuffColorFilter(
                    context.getResources().getColor(R.color.fsq_dark_grey),
                    PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void call(List<Venue> venues) {
            this.items = venues;
            notifyDataSetChanged();
        }

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_place, viewGroup, false);
            return new PlaceViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder viewHolder, final int position) {
            final Venue place = items.get(position);

            // The listener reads items at click time, not the place captured at bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.placeClicked(items.get(position), position);
                }
            });

            viewHolder.venueName.setText(place.getName());
            if (place.getPrimaryCategory() != null) {
                viewHolder.category.setVisibility(View.VISIBLE);
                viewHolder.category.setText(place.getPrimaryCategory().getShortName());
            } else {
                viewHolder.category.setVisibility(View.GONE);
            }

            Photo categoryIcon = null;
            if (place.getPrimaryCategory() != null) {
                categoryIcon = place.getPrimaryCategory().getImage();
            }

            // The icon loads only when the venue has a category image and the SDK has an image
            // loader. Width and height are both 48dp converted to pixels.
            if (categoryIcon != null && SnapToPlaceSDK.get().getImageLoader() != null) {
                String iconUrl = Utils.getPhotoUrlForWidthAndHeight(Utils.dpToPx(48), Utils.dpToPx(48), categoryIcon);
                SnapToPlaceSDK.get().getImageLoader().loadImage(viewHolder.itemView.getContext(), viewHolder.categoryIcon, iconUrl);
            }
            viewHolder.categoryIcon.setColorFilter(colorFilter);

            // do a bit of fallback to address information
            String distance = Utils.getDistanceString(place, context);
            if (TextUtils.isEmpty(distance) && !TextUtils.isEmpty(place.getLocation().getAddress())) {
                viewHolder.distance.setText(place.getLocation().getAddress());
            } else {
                viewHolder.distance.setText(distance);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows.
            return items != null ? items.size() : 0;
        }

        public interface PlaceClickListener {
            void placeClicked(Venue venue, int position);
        }
    }

    /**
     * Holds the single text view of a geolocation row.
     */
    private static class GeolocationViewHolder extends RecyclerView.ViewHolder {
        public TextView geoName;

        public GeolocationViewHolder(View v) {
            super(v);
            geoName = (TextView)v.findViewById(R.id.tvGeoname);
        }
    }

    /**
     * Same adapter and subscriber pattern as PlacesRecyclerAdapter, for geocoder interpretations.
     */
    private static class GeolocationsRecyclerAdapter extends RecyclerView.Adapter<GeolocationViewHolder> implements Action1<List<GeocoderLocation>> {

        private final Context context;
        private final GeolocationClickListener listener;
        private List<GeocoderLocation> items;

        public GeolocationsRecyclerAdapter(Context context, GeolocationClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void call(List<GeocoderLocation> locations) {
            // A null list, such as from empty or one-character location text, clears the rows.
            this.items = locations;
            notifyDataSetChanged();
        }

        @Override
        public GeolocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_geo, viewGroup, false);
            return new GeolocationViewHolder(v);
        }

        @Override
        public void onBindViewHolder(GeolocationViewHolder viewHolder, final int position) {

            final GeocoderLocation place = items.get(position);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.geoClicked(items.get(position), position);
                }
            });

            // A null entry is shown as the "near me" row; clicking it passes null to geoClicked.
            if (place == null) {
                viewHolder.geoName.setText(viewHolder.itemView.getContext().getString(R.string.near_me));
            } else {
                viewHolder.geoName.setText(place.getFeature().getDisplayName());
            }
        }

        @Override
        public int getItemCount() {
            // Counts null entries as rows; only a null list gives zero.
            return items != null ? items.size() : 0;
        }

        public interface GeolocationClickListener {
            void geoClicked(GeocoderLocation geo, int position);
        }
    }
}
