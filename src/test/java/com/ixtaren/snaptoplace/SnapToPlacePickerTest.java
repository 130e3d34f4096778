/*
 * Drives the place picker activity end to end under Robolectric against a local stub of the places
 * API. setUp resets the simulated device and starts the stub with its output captured in requests.
 * It then gives the device both location providers, one Wi-Fi access point and a network fix, and
 * registers the SDK with an image loader that only records URLs. Each test opens the picker and
 * uses idleUntil to wait until a list shows the expected row count. It then checks the rendered
 * rows against the request lines the stub logged, and tearDown stops the stub so the next setUp
 * can start it on the same port.
 */
package com.ixtaren.snaptoplace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.TestDevice;
import com.ixtaren.snaptoplace.widget.SearchView;
import com.ixtaren.stubs.PlacesApiServer;
import com.ixtaren.util.AndroidId;
import com.ixtaren.util.DateFormats;
import com.ixtaren.util.HmacSha1Signer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SnapToPlacePickerTest {

    /**
     * Holds everything the stub server prints to the autoflushing PrintStream given in setUp, so a
     * logged line can be read as soon as it is written; lastRequest and the split counts in the
     * tests read it.
     */
    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
    /**
     * Icon URLs handed to the image loader; nothing is fetched, so tests can only assert which
     * category icon was asked for.
     */
    private final List<String> iconUrls = new ArrayList<>();
    private PlacesApiServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        server = PlacesApiServer.start(PlacesApiServer.DEFAULT_PORT, new PrintStream(requests, true));
        TestDevice.providers(true, true);
        TestDevice.wifiWithOneAccessPoint("00:11:22:33:44:55", -60);
        // This network fix, with 30 m accuracy, is what the searches later carry as
        // ll=40.742%2C-73.989&llAcc=30.
        TestDevice.simulate(TestDevice.fix(LocationManager.NETWORK_PROVIDER, 40.7420, -73.9890, 30, 0));
        // The SDK is registered here, before any test builds the picker; the image loader only
        // records the requested URL and never sets an image on the view.
        SnapToPlaceSDK.with(new SnapToPlaceSDK.Builder(TestDevice.context()).consumer("key", "secret")
                .imageLoader(new SnapToPlaceSDK.ImageLoader() {
                    @Override
                    public void loadImage(Context context, ImageView iv, String url) {
                        iconUrls.add(url);
                    }
                }).build());
    }

    @After
    public void tearDown() {
        // Stopping the stub frees the default port, which the next setUp starts on again.
        server.stop();
    }

    /**
     * Builds the picker from the intent and waits for 14 rows, the size of the list near the
     * device fix that tests with an empty query start from.
     */
    private static SnapToPlacePicker open(Intent intent) throws Exception {
        final SnapToPlacePicker picker = Robolectric.buildActivity(SnapToPlacePicker.class, intent).setup().get();
        TestDevice.idleUntil(rowsShown(picker, R.id.rvPlaces, 14));
        return picker;
    }

    /**
     * Polled condition that is true once the list's adapter holds exactly count items; a count
     * never reached keeps idleUntil waiting.
     */
    private static Callable<Boolean> rowsShown(final Activity activity, final int listId, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount() == count;
            }
        };
    }

    /** Lays the list out and reads each row's text views. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvPlaces);
        // Measuring at exactly 480x4000 and laying out makes the RecyclerView create and attach
        // its row views; only attached children are read, so rows past 4000 px would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView category = (TextView) row.findViewById(R.id.fsq_category_name);
            // Each row reads as "name | category | distance", with "-" when the category view is
            // not visible, e.g. "Corner Coffee | Coffee Shop | 321 ft".
            rows.add(((TextView) row.findViewById(R.id.fsq_place_name)).getText() + " | "
                    + (category.getVisibility() == View.VISIBLE ? category.getText() : "-") + " | "
                    + ((TextView) row.findViewById(R.id.fsq_place_distance)).getText());
        }
        return rows;
    }

    /**
     * Returns the resource id the left button's drawable was created from, which tells the back
     * arrow from the close icon.
     */
    private static int leftIcon(SearchView view) {
        ImageButton button = (ImageButton) view.findViewById(R.id.ibLeftButton);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Keeps the last logged line containing path, so the newest matching request wins; returns
     * null when no line matches.
     */
    private String lastRequest(String path) {
        String last = null;
        for (String line : requests.toString().split("\n")) {
            if (line.contains(path)) {
                last = line;
            }
        }
        return last;
    }

    @Test
    public void opensAndListsNearbyVenues() throws Exception {
        // The extras preset the query to "coffee", hide the location field and set the header
        // background to ic_close; the stub answers this search with three rows.
        SnapToPlacePicker picker = Robolectric.buildActivity(SnapToPlacePicker.class,
                new Intent(TestDevice.context(), SnapToPlacePicker.class)
                        .putExtra(SnapToPlacePicker.EXTRA_QUERY, "coffee")
                        .putExtra(SnapToPlacePicker.EXTRA_HIDE_LOCATION_CHANGE, true)
                        .putExtra(SnapToPlacePicker.EXTRA_HEADER_BACKGROUND_RESOURCE, R.drawable.ic_close))
                .setup().get();
        TestDevice.idleUntil(rowsShown(picker, R.id.rvPlaces, 3));

        String search = lastRequest("/venues/search");
        // The search carries the limit, the query, the fix as sent and its accuracy, and the one
        // access point as address and signal level.
        assertTrue(search, search.contains("limit=20&query=coffee&ll=40.742%2C-73.989&llAcc=30"
                + "&wifiScan=00%3A11%3A22%3A33%3A44%3A55%2C-60%2C"));
        assertTrue(search, search.contains("&intent=checkin&client_id=key&client_secret=secret"));
        // Distances show in feet and miles, the units UtilsTest expects for the US locale.
        assertEquals("[Corner Coffee | Coffee Shop | 321 ft, Square Bean Espresso | Coffee Shop | 0.1 mi, "
                + "Morning Crumb Bakery | Bakery | 0.2 mi]", rows(picker).toString());
        assertTrue(iconUrls.toString(), iconUrls.contains("http://127.0.0.1:8765/img/categories/food/coffee_48x48.png"));
        assertEquals(View.GONE, picker.findViewById(R.id.svLocation).getVisibility());

        // A fix from the other provider is searched again.
        TestDevice.simulate(TestDevice.fix(LocationManager.GPS_PROVIDER, 40.7383, -73.9855, 10, 0));
        // The newest search must now carry the GPS fix and its 10 m accuracy.
        TestDevice.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest("/venues/search").contains("ll=40.7383%2C-73.9855&llAcc=10");
            }
        });
        // The header extra becomes the search container's background.
        assertEquals(R.drawable.ic_close,
                shadowOf(picker.findViewById(R.id.flSearchContainer).getBackground()).getCreatedFromResId());

        // The attribution footer follows a drag and comes back once the list rests at the top.
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rvPlaces);
        View attribution = picker.findViewById(R.id.flAttribution);
        // The picker's scroll listener is taken from RecyclerView's private listener list and
        // called directly, because no real drag happens under Robolectric; index 0 is taken to be
        // the picker's listener.
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        RecyclerView.OnScrollListener listener = listeners.get(0);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        // While dragging, a scroll of dy moves the footer down by dy: 15 px gives a translation of
        // 15.
        listener.onScrolled(list, 0, 15);
        assertEquals(15f, attribution.getTranslationY(), 0);
        // A 1000 px scroll overshoots, and the translation stops at the footer's own height.
        listener.onScrolled(list, 0, 1000);
        assertEquals(attribution.getHeight(), attribution.getTranslationY(), 0);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // Running the main looper lets whatever the idle state posted finish, after which the
        // footer is back at 0.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0f, attribution.getTranslationY(), 0);
    }

    @Test
    public void searchesWhileTyping() throws Exception {
        SnapToPlacePicker picker = open(new Intent());
        SearchView query = (SearchView) picker.findViewById(R.id.svQuery);

        // Typing "cor" switches to the completion endpoint, which returns one row; the left icon
        // turns to close while the field has text.
        query.setText("cor");
        TestDevice.idleUntil(rowsShown(picker, R.id.rvPlaces, 1));
        assertTrue(lastRequest("/venues/suggestcompletion").contains("limit=20&query=cor&ll=40.742%2C-73.989"));
        assertEquals("[Corner Coffee | Coffee Shop | 321 ft]", rows(picker).toString());
        assertEquals(R.drawable.ic_close, leftIcon(query));

        // Moving back and forth between "co" and "cor" switches between the 14-row list and the
        // one-row list.
        query.setText("co");
        TestDevice.idleUntil(rowsShown(picker, R.id.rvPlaces, 14));
        query.setText("cor");
        TestDevice.idleUntil(rowsShown(picker, R.id.rvPlaces, 1));
        query.setText("");
        TestDevice.idleUntil(rowsShown(picker, R.id.rvPlaces, 14));
        assertEquals(R.drawable.ic_backarrow, leftIcon(query));
        // Splitting on the path gives one more piece than there are matches, so subtracting one
        // counts /venues/search lines; exactly one means only the opening search hit that
        // endpoint.
        assertEquals("the empty field reuses the full list", 1, requests.toString().split("/venues/search").length - 1);
    }

    @Test
    public void changesTheSearchArea() throws Exception {
        final SnapToPlacePicker picker = open(new Intent());
        SearchView location = (SearchView) picker.findViewById(R.id.svLocation);

        // The location field gets focus before typing; the geocode request asks for autocomplete
        // with at most 5 interpretations.
        location.getEditText().requestFocus();
        location.setText("Che");
        TestDevice.idleUntil(rowsShown(picker, R.id.rvGeolocations, 1));
        assertTrue(lastRequest("/geo/geocode").contains("query=Che&autocomplete=true&maxInterpretations=5"));
        RecyclerView geos = (RecyclerView) picker.findViewById(R.id.rvGeolocations);
        assertEquals(View.VISIBLE, geos.getVisibility());
        // While place suggestions show, the venue list is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.rvPlaces).getVisibility());

        // measure(0, 0) passes an UNSPECIFIED spec of size 0; the layout that follows creates the
        // first suggestion row so it can be clicked.
        geos.measure(0, 0);
        geos.layout(0, 0, 480, 800);
        geos.getChildAt(0).performClick();
        // Picking a suggestion fills the field with its display name.
        assertEquals("Chelsea, New York, NY", location.getText());
        TestDevice.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest("nearGeoId") != null;
            }
        });
        String near = lastRequest("nearGeoId");
        // A search near a picked area carries nearGeoId in place of the device's ll.
        assertTrue(near, near.contains("nearGeoId=g-chelsea") && !near.contains("ll="));
        // The list near the device also has 14 rows, so wait for the first row near the area.
        TestDevice.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(picker).get(0).startsWith("Iron Works Gym");
            }
        });
        TestDevice.idleUntil(rowsShown(picker, R.id.rvPlaces, 14));
        Thread.sleep(500); // past the location field's 150 ms debounce
        assertNull("the picked name is not looked up again", lastRequest("query=Chelsea"));

        // The left button clears the field, and the next search goes back to the device fix.
        location.findViewById(R.id.ibLeftButton).performClick();
        assertEquals("", location.getText());
        TestDevice.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !lastRequest("/venues/search").contains("nearGeoId");
            }
        });
        assertTrue(lastRequest("/venues/search").contains("ll=40.742%2C-73.989"));
    }

    @Test
    public void picksAPlaceOrGoesBack() throws Exception {
        SnapToPlacePicker picker = open(new Intent());
        // rows() is called only to lay the list out so that child 0 exists.
        rows(picker);
        ((RecyclerView) picker.findViewById(R.id.rvPlaces)).getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(SnapToPlacePicker.PLACE_PICKED_RESULT_CODE, shadowOf(picker).getResultCode());
        Venue venue = shadowOf(picker).getResultIntent().getParcelableExtra(SnapToPlacePicker.EXTRA_PLACE);
        assertEquals("v02", venue.getId());
        assertEquals("Corner Coffee", venue.getName());
        // 98 m is the stored distance behind the row's "321 ft": 98 × 3.28084 = 321.5, floored.
        assertEquals(98, venue.getLocation().getDistance());

        // The pick is reported after the activity finishes, so the test waits for the report line.
        TestDevice.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests.toString().contains("pick venue=");
            }
        });
        // The requestId of the last search must come back in the pick report.
        Matcher searchId = Pattern.compile("requestId=(\\w+)").matcher(lastRequest("/venues/search"));
        assertTrue(searchId.find());
        // The expected visitSignature is the HMAC-SHA1, keyed with the consumer key, of
        // "androidId,venueId,dateStamp".
        String signature = HmacSha1Signer.hmacSha1("key",
                AndroidId.getAndroidId(picker) + ",v02," + DateFormats.getDateStamp());
        assertTrue(requests.toString(), requests.toString().contains("pick venue=v02 type=currentLocation requestId="
                + searchId.group(1) + " visitSignature=" + signature + " did=-"));

        // A second picker left through the query field's left button, which is the back arrow
        // while the field is empty, cancels with no result intent.
        SnapToPlacePicker second = open(new Intent());
        second.findViewById(R.id.svQuery).findViewById(R.id.ibLeftButton).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertNull(shadowOf(second).getResultIntent());
        // More than two pieces would mean a second pick line, so backing out reports nothing.
        assertFalse(requests.toString().split("pick venue=").length > 2);
    }
}
