/*
 * Tests the SDK singleton and its current-place lookup against the local stub server. setUp resets
 * the simulated device and starts the stub with its output logged into requests. Each test
 * registers an SDK built from a key and secret, and sets providers and fixes on the test device.
 * It then calls getCurrentPlace with a Result recorder and checks the callback that arrived
 * together with the logged request.
 */
package com.ixtaren.snaptoplace;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.TestDevice;
import com.ixtaren.network.NetworkConfig;
import com.ixtaren.stubs.PlacesApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SnapToPlaceSDKTest {

    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
    private PlacesApiServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        server = PlacesApiServer.start(PlacesApiServer.DEFAULT_PORT, new PrintStream(requests, true));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an SDK with only consumer credentials and no image loader.
     */
    private static SnapToPlaceSDK build(String key, String secret) {
        return new SnapToPlaceSDK.Builder(TestDevice.context()).consumer(key, secret).build();
    }

    @Test
    public void setUpRegistersTheFirstInstanceAndHandsOnTheConsumerKey() throws Exception {
        // The first get() expects no instance registered yet in this test run and throws
        // IllegalStateException.
        try {
            SnapToPlaceSDK.get();
            fail("get() before with() must throw");
        } catch (IllegalStateException expected) {
        }

        final SnapToPlaceSDK sdk = build("key1", "secret1");
        SnapToPlaceSDK.with(sdk);
        // Registering passes the consumer key on as the network client id.
        assertEquals("key1", NetworkConfig.get().getClientId());
        // A later with(null) leaves the first registered instance in place.
        SnapToPlaceSDK.with(null);
        assertSame(sdk, SnapToPlaceSDK.get());

        // The test waits 200 ms before reading the advertiser id; under Robolectric there are no
        // Play Services, so it is expected to stay null.
        Thread.sleep(200);
        assertNull("no Play Services, so no advertising id", sdk.getAdvertiserId());
    }

    /**
     * Records which callback fired. success also notes whether it ran on the main looper, and
     * done() polls true once either success or fail has been called.
     */
    private static class Result implements SnapToPlaceSDK.CurrentPlaceResult {
        Venue venue;
        boolean confident;
        boolean failed;
        boolean onMainThread;

        @Override
        public void success(Venue venue, boolean confident) {
            this.venue = venue;
            this.confident = confident;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void fail() {
            failed = true;
        }

        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return venue != null || failed;
                }
            };
        }
    }

    @Test
    public void currentPlaceSearchesOneVenueAtTheFix() throws Exception {
        SnapToPlaceSDK.with(build("key1", "secret1"));
        TestDevice.providers(true, true);
        TestDevice.wifiWithOneAccessPoint("00:11:22:33:44:55", -60);
        // A GPS fix with 150 m accuracy and altitude 12, which the request must carry as
        // llAcc=150&alt=12.
        Location fix = TestDevice.fix(LocationManager.GPS_PROVIDER, 40.7428, -73.9895, 150, 0);
        fix.setAltitude(12);
        TestDevice.simulate(fix);

        Result result = new Result();
        SnapToPlaceSDK.get().getCurrentPlace(result);
        TestDevice.idleUntil(result.done());

        assertEquals("Corner Coffee", result.venue.getName());
        assertTrue(result.confident);
        assertTrue(result.onMainThread);
        String request = requests.toString();
        // limit=1, so the lookup asks the search endpoint for a single venue at the fix.
        assertTrue(request, request.contains("GET /v2/venues/search?v=20150702&limit=1&ll=40.7428%2C-73.9895"
                + "&llAcc=150&alt=12&wifiScan=00%3A11%3A22%3A33%3A44%3A55%2C-60%2C"));
        assertTrue(request, request.contains("&client_id=key1&client_secret=secret1"));
    }

    @Test
    public void currentPlaceFailsWithoutProvidersOrAnswer() throws Exception {
        SnapToPlaceSDK.with(build("key1", "secret1"));
        // With both providers off, the lookup fails at once without waiting. The 200 ms sleep then
        // checks that no GET was logged.
        TestDevice.providers(false, false);
        Result result = new Result();
        SnapToPlaceSDK.get().getCurrentPlace(result);
        assertTrue("fails at once", result.failed);
        Thread.sleep(200);
        assertFalse(requests.toString(), requests.toString().contains("GET"));

        TestDevice.providers(true, true);
        TestDevice.simulate(TestDevice.fix(LocationManager.NETWORK_PROVIDER, 40.7428, -73.9895, 30, 0));
        // With providers and a fix but the stub stopped, the request can't connect and the
        // recorder gets fail.
        server.stop();
        result = new Result();
        SnapToPlaceSDK.get().getCurrentPlace(result);
        TestDevice.idleUntil(result.done());
        assertTrue(result.failed);
        // The stub is restarted so that tearDown has a running server to stop.
        server = PlacesApiServer.start(PlacesApiServer.DEFAULT_PORT, new PrintStream(requests, true));
    }
}
