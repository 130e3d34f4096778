/*
 * Drives the SDK the way an app would, on a Robolectric device against the stub places server, and
 * prints what comes back. It asks for the current place and blocks until a callback answers. Then
 * it opens the picker, waits for its list to fill, lays the list out and prints each row. Last, it
 * clicks the first row and reads the result the activity set.
 */
package com.ixtaren.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.TestDevice;
import com.ixtaren.snaptoplace.R;
import com.ixtaren.snaptoplace.SnapToPlacePicker;
import com.ixtaren.snaptoplace.SnapToPlaceSDK;
import com.ixtaren.stubs.PlacesApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * An app's use of the SDK, with Robolectric as the phone and the stub places API server started
 * here on the library's default port. The device's fix comes from -Dlat and -Dlng. Run it with
 * mvn -q test -Dtest=PickerExample -Dlat=40.7420 -Dlng=-73.9890
 */
@RunWith(RobolectricTestRunner.class)
public class PickerExample {

    @Test
    public void run() throws Exception {
        // Started before the try so the finally block always has a server to stop, and any
        // exception after this point still frees the port.
        PlacesApiServer server = PlacesApiServer.start(PlacesApiServer.DEFAULT_PORT, System.out);
        try {
            // The device: both location providers on, and a fix where the user stands.
            TestDevice.providers(true, true);
            // Each coordinate falls back to its default when its property is absent; a value that
            // is not a number makes parseDouble throw before the SDK is set up.
            TestDevice.simulate(TestDevice.fix(LocationManager.GPS_PROVIDER,
                    Double.parseDouble(System.getProperty("lat", "40.7420")),
                    Double.parseDouble(System.getProperty("lng", "-73.9890")), 50, 0));

            // The app: set up the SDK once.
            SnapToPlaceSDK.with(new SnapToPlaceSDK.Builder(TestDevice.context())
                    .consumer("example-key", "example-secret")
                    .imageLoader(new SnapToPlaceSDK.ImageLoader() {
                        @Override
                        public void loadImage(Context context, ImageView iv, String url) {
                            // The loader only prints the url it is given, so no picture is fetched
                            // while rows are bound.
                            System.out.println("image loader: " + url);
                        }
                    })
                    .build());

            // Where am I?
            final boolean[] answered = new boolean[1];
            // A one-element array serves as the flag because the anonymous callback may only
            // capture final locals; success and fail both set it, so the wait below ends on either
            // outcome.
            SnapToPlaceSDK.get().getCurrentPlace(new SnapToPlaceSDK.CurrentPlaceResult() {
                @Override
                public void success(Venue venue, boolean confident) {
                    System.out.println("current place: " + venue.getName() + " (confident: " + confident + ")");
                    answered[0] = true;
                }

                @Override
                public void fail() {
                    System.out.println("current place: failed");
                    answered[0] = true;
                }
            });
            // The picker is built only after this returns, that is after one of the two callbacks
            // has run.
            TestDevice.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return answered[0];
                }
            });

            // The picker, as the app starts it.
            final SnapToPlacePicker picker = Robolectric.buildActivity(SnapToPlacePicker.class,
                    new Intent(TestDevice.context(), SnapToPlacePicker.class)).setup().get();
            final RecyclerView list = (RecyclerView) picker.findViewById(R.id.rvPlaces);
            // The first-row click below needs at least one row, so this waits until the adapter
            // reports items.
            TestDevice.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getItemCount() > 0;
                }
            });
            // A RecyclerView adds row views only during layout, so the list is measured and laid
            // out at exactly 480 by 4000 pixels; only rows that fit in that height become children
            // and get printed.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("row: " + text(row, R.id.fsq_place_name) + " | " + text(row, R.id.fsq_category_name)
                        + " | " + text(row, R.id.fsq_place_distance));
            }

            // The user taps the first row.
            list.getChildAt(0).performClick();
            Venue picked = shadowOf(picker).getResultIntent().getParcelableExtra(SnapToPlacePicker.EXTRA_PLACE);
            int resultCode = shadowOf(picker).getResultCode();
            // A code equal to PLACE_PICKED_RESULT_CODE is printed by name, any other as its
            // number.
            System.out.println("result: " + (resultCode == SnapToPlacePicker.PLACE_PICKED_RESULT_CODE
                    ? "PLACE_PICKED_RESULT_CODE" : String.valueOf(resultCode))
                    + ", picked " + picked.getName() + " (" + picked.getId() + ")");
            Thread.sleep(500);
        } finally {
            server.stop();
        }
    }

    /**
     * A row without a view of that id gives null from findViewById, and getText then throws.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
