/*
 * Tests the network layer against a local stub API. setUp starts PlacesApiServer on a fixed local
 * port, points NetworkClient at it by overriding the base-URL string resource, and initialises
 * NetworkSession. Requests go through RequestExecutor, and tests check which parameters were sent
 * by parsing the query the stub logged to a captured stream. For replies the stub cannot give,
 * answer() starts a second HTTP server on a free port, holds its reply behind a latch and
 * re-points the client at it. The last tests cover WifiScanManager's permission and Wi-Fi checks,
 * the session's scan-data string, and the scanning flag around the results broadcast.
 */
package com.ixtaren.network;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.TestDevice;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.FoursquareRequest;
import com.ixtaren.snaptoplace.R;
import com.ixtaren.stubs.PlacesApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

import static com.ixtaren.location.TestDevice.context;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    private static final String LL = "40.74,-73.99", AP = "00:11:22:33:44:55";
    /**
     * Receives the stub's request log; the PrintStream is built with autoflush so lastLine sees
     * each request once it is logged.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * gate holds the answer() server's reply until a test opens it or 5 s pass; answered drops to
     * zero once a reply has been written.
     */
    private final CountDownLatch gate = new CountDownLatch(1), answered = new CountDownLatch(1);
    private PlacesApiServer server;
    /**
     * Read through the supplier passed to init at request time, so assigning it mid-test changes
     * the credentials of later requests.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        server = PlacesApiServer.start(8766, new PrintStream(log, true, UTF_8));
        init("http://127.0.0.1:8766/v2");
        NetworkSession.init(context());
    }

    @After
    public void tearDown() { server.stop(); }

    /** NetworkClient.init for an app that overrides R.string.api_base_url, as an app may. */
    private void init(String baseUrl) {
        Resources base = context().getResources();
        // The anonymous Resources answers R.string.api_base_url with baseUrl and delegates every
        // other id; the ContextWrapper hands it to NetworkClient in place of the real resources.
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override public String getString(int id) {
                return id == R.string.api_base_url ? baseUrl : super.getString(id);
            }
        };
        Context app = new ContextWrapper(context()) {
            @Override public Resources getResources() { return res; }
        };
        // Calling init again, as answer() does, re-points the client; the tests expect the latest
        // call to decide where requests go.
        NetworkClient.init(app, () -> token, "snaptoplace-sdk", "20150702", 1, "key", "secret", null, false);
    }

    private static FoursquareRequest<VenueSearch> search(String ll, boolean auth) {
        // The null query value lets the tests check that null parameters are left out of the URL.
        return new FoursquareRequest.Builder<VenueSearch>().setPath("/venues/search").addParam("ll", ll)
                .addParam("query", null).setAuthenticated(auth).setResponseType(VenueSearch.class).build();
    }

    /**
     * Requires exactly one value and completion with no error, so failures such as a refused
     * connection must arrive as a NetworkResult rather than through onError.
     */
    private static NetworkResult<VenueSearch> observe(FoursquareRequest<VenueSearch> request) {
        TestSubscriber<NetworkResult<VenueSearch>> sub = new TestSubscriber<>();
        RequestExecutor.get().observe(request).subscribe(sub);
        sub.assertNoErrors();
        sub.assertValueCount(1);
        sub.assertCompleted();
        return sub.getOnNextEvents().get(0);
    }

    /** The last request line the stub logged: "GET /v2/path?query requestId=..." */
    private String lastLine() {
        // Trimming before the split drops the trailing newline, so the final element is the last
        // request line.
        String[] lines = log.toString(UTF_8).trim().split("\n");
        return lines[lines.length - 1].trim();
    }

    private Map<String, String> lastQuery() {
        String uri = lastLine().split(" ")[1];
        Map<String, String> q = new HashMap<>();
        // Takes what follows '?' and URL-decodes each pair; a split limit of 2 keeps any '='
        // inside a value.
        for (String pair : uri.substring(uri.indexOf('?') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        return q;
    }

    /** A server answering HTTP 200 with body once the gate opens. */
    private HttpServer answer(String body) throws Exception {
        // Port 0 lets the system pick a free port; init then points the client at that port.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            try {
                // Waits at most 5 s for the gate and then replies anyway, so a test that never
                // opens it still finishes.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(UTF_8);
            // The declared length equals the byte count, so the client reads a fixed-length body.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            // Counted down only after the body is written and the exchange closed.
            answered.countDown();
        });
        s.start();
        init("http://127.0.0.1:" + s.getAddress().getPort() + "/v2");
        return s;
    }

    @Test
    public void goodCallGivesTypedBodyAndRequestId() throws Exception {
        // Goes through the ApiRequest builder and execute, the other request path, and blocks for
        // the single response.
        ApiRequest<VenueSearch> request = new ApiRequest.Builder<VenueSearch>().path("/venues/search")
                .param("ll", "40.7428,-73.9895").param("query", "coffee").requiresAuth(true)
                .responseType(VenueSearch.class).build();
        ApiResponse<VenueSearch> response = RequestExecutor.get().execute(request).toBlocking().single();
        assertEquals("Corner Coffee", response.getBody().getVenues().get(0).getName());
        assertEquals(200, response.getResponseMeta().getCode());
        // The stub logs the request id it answered with, so the meta's id must end the last log
        // line.
        assertTrue(lastLine().endsWith(" requestId=" + response.getResponseMeta().getRequestId()));
    }

    @Test
    public void sendsVersionAndCredentialsButNoNullParams() throws Exception {
        // With no token, an authenticated request is expected to carry client_id and
        // client_secret, and the null query is dropped.
        observe(search(LL, true));
        Map<String, String> q = lastQuery();
        assertEquals("20150702", q.get("v"));
        assertEquals(LL, q.get("ll"));
        assertEquals("key", q.get("client_id"));
        assertEquals("secret", q.get("client_secret"));
        assertFalse(q.containsKey("query") || q.containsKey("oauth_token"));

        // Once a token is set, the same request sends oauth_token and no client pair.
        token = "user-token";
        assertNotNull(observe(search(LL, true)).getResult());
        q = lastQuery();
        assertEquals("user-token", q.get("oauth_token"));
        assertFalse(q.containsKey("client_id") || q.containsKey("client_secret"));

        // An unauthenticated request carries neither the token nor the client pair.
        observe(search(LL, false));
        q = lastQuery();
        assertFalse(q.containsKey("oauth_token") || q.containsKey("client_id"));
    }

    @Test
    public void errorAnswersGiveNoResultButKeepTheirMeta() throws Exception {
        // With ll null the stub answers 400: the result has no body, but its meta keeps the code
        // and the request id.
        NetworkResult<VenueSearch> result = observe(search(null, true));
        assertNull(result.getResult());
        assertEquals(400, result.getResponseMeta().getCode());
        assertTrue(lastLine().endsWith(" requestId=" + result.getResponseMeta().getRequestId()));

        // Opened before answer() so the 403 server replies at once.
        gate.countDown();
        HttpServer other = answer("{\"meta\":{\"code\":403},\"response\":{\"venues\":[]}}");
        result = observe(search(LL, true));
        other.stop(0);
        assertNull(result.getResult());
        assertEquals(403, result.getResponseMeta().getCode());
    }

    @Test
    public void refusedConnectionGivesNoResultAndNoMeta() {
        // Nothing listens on the port any more, so the call cannot connect; the result still
        // arrives through onNext, with neither body nor meta.
        server.stop();
        NetworkResult<VenueSearch> result = observe(search(LL, true));
        assertNull(result.getResult());
        assertNull(result.getResponseMeta());
    }

    @Test
    public void submitReturnsBeforeTheAnswerAndStillSends() throws Exception {
        HttpServer slow = answer("{\"meta\":{\"code\":200},\"response\":{}}");
        RequestExecutor.get().submit(search(LL, true));
        // await(0) only reads the latch. If submit had waited for the reply, the server's 5 s gate
        // timeout would have passed and answered would already be zero.
        assertFalse(answered.await(0, TimeUnit.SECONDS)); // not answered before submit returned
        gate.countDown();
        // Opening the gate lets the pending request finish, which shows submit still sent it.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        slow.stop(0);
    }

    private static WifiManager wm() { return (WifiManager) context().getSystemService(Context.WIFI_SERVICE); }

    private static ShadowApplication app() { return shadowOf(RuntimeEnvironment.getApplication()); }

    @Test
    public void scanNeedsBothWifiPermissionsAndWifiOn() {
        // Before TestDevice grants the Wi-Fi permissions and enables Wi-Fi, scanning is not
        // allowed.
        assertFalse(WifiScanManager.isScanAllowed(context()));
        TestDevice.wifiWithOneAccessPoint(AP, -60);
        assertTrue(WifiScanManager.isScanAllowed(context()));
        // Denies one permission at a time and grants it back, so each case differs from the
        // allowed state by that permission alone.
        for (String p : Arrays.asList(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE)) {
            app().denyPermissions(p);
            assertFalse(p, WifiScanManager.isScanAllowed(context()));
            app().grantPermissions(p);
        }
        wm().setWifiEnabled(false);
        // Wi-Fi and always-available scanning are both off here.
        shadowOf(wm()).setIsScanAlwaysAvailable(false);
        assertFalse(WifiScanManager.isScanAllowed(context()));
    }

    private static ScanResult ap(String bssid, int level, long micros) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.level = level;
        // ScanResult.timestamp counts microseconds since boot.
        r.timestamp = micros;
        return r;
    }

    /** Two access points seen 5000 s and 7000 s after a boot at bootMillis. */
    private static String scanData(long bootMillis) {
        // Entries are bssid,level,seconds joined by ';', where seconds is boot time in seconds
        // plus time since boot: booted at 1,000,000 ms, 1000 + 5000 gives 6000.
        return AP + ",-60," + (bootMillis / 1000 + 5000) + ";66:77:88:99:aa:bb,-75," + (bootMillis / 1000 + 7000);
    }

    @Test
    public void scanDataListsEachAccessPointOnlyWhileTheScanModeIsOn() {
        TestDevice.wifiWithOneAccessPoint(AP, -60);
        // 5,000,000,000 µs and 7,000,000,000 µs are 5000 s and 7000 s after boot, matching
        // scanData.
        shadowOf(wm()).setScanResults(Arrays.asList(ap(AP, -60, 5000000000L), ap("66:77:88:99:aa:bb", -75, 7000000000L)));
        // Until a scan mode is set, no scan data is reported.
        assertNull(NetworkSession.get().getWifiScanData());
        NetworkSession.get().setWifiScanMode(1);
        // Boot time is wall-clock time minus uptime. It is measured on both sides of the call
        // because the millisecond can change in between, and either expected string is accepted.
        long before = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        String data = NetworkSession.get().getWifiScanData();
        long after = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        assertTrue(data, data.equals(scanData(before)) || data.equals(scanData(after)));
    }

    @Test
    public void startScanMarksScanningUntilTheResultsBroadcastArrives() {
        TestDevice.wifiWithOneAccessPoint(AP, -60);
        WifiScanManager manager = WifiScanManager.get();
        manager.startScan();
        // A second start while a scan is pending still leaves only one receiver registered.
        manager.startScan();
        assertTrue(manager.isScanning());
        assertEquals(1, app().getRegisteredReceivers().size());
        shadowOf(Looper.getMainLooper()).idle(); // delivers the scan's SCAN_RESULTS_AVAILABLE_ACTION
        assertFalse(manager.isScanning());
        assertTrue(app().getRegisteredReceivers().isEmpty());

        // When startScan fails, no scan is marked as running.
        shadowOf(wm()).setStartScanSucceeds(false);
        manager.startScan();
        assertFalse(manager.isScanning());
    }
}
