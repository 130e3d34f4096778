/*
 * Tests the location layer under Robolectric, where only the platform LocationManager path runs.
 * Each test drives a shadowed LocationManager through TestDevice, then either subscribes to an
 * RxLocationProvider observable or calls a LocationHelper method. It checks the emitted fixes and
 * how many platform listeners stay registered. LocationHelper's static fusedLocation and
 * platformLocation, and the SDK singleton, outlive a test, so setUp clears them and turns both
 * providers on before each test. Listener registration and delivery post to the main looper, so
 * the helpers idle it after subscribing. Tests whose work may run on background schedulers poll
 * with TestDevice.idleUntil instead.
 */
package com.ixtaren.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixtaren.lib.FoursquareLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import static com.ixtaren.location.TestDevice.context;
import static com.ixtaren.location.TestDevice.fix;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The platform LocationManager path (no Play Services under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static final String NET = LocationManager.NETWORK_PROVIDER, GPS = LocationManager.GPS_PROVIDER;
    /**
     * DAY is 24 * 60 * 60000 = 86,400,000 ms; the future-stamp test puts a fix DAY minus one
     * MINUTE ahead, that is 23 h 59 min after now.
     */
    private static final long MINUTE = 60000, DAY = 24 * 60 * MINUTE;
    /**
     * Every value each subscription emits, in order; tests index into it, so a null emission
     * meaning no fix yet also takes a slot.
     */
    private final List<FoursquareLocation> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears stored fixes first: a fix left by an earlier test could be fresh and make the
        // code skip reading providers.
        TestDevice.reset();
        TestDevice.providers(true, true);
    }

    /**
     * Shadow of the application's LocationManager, used to count listeners and to seed each
     * provider's last known fix.
     */
    private static ShadowLocationManager lm() {
        return shadowOf(TestDevice.locationManager());
    }

    /** Registered platform listeners, of one provider or (null) of all. */
    private static int listeners(String provider) {
        // Null gives the total over all providers; tests use it after unsubscribing to show that
        // no listener of either provider remains.
        return (provider == null ? lm().getLocationUpdateListeners() : lm().getLocationUpdateListeners(provider)).size();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static FoursquareLocation fsq(Location l) { return new FoursquareLocation(l); }

    /**
     * Subscribes, appending every emission to got, then idles so that the first emission and
     * listener registration have happened before the test asserts.
     */
    private Subscription listen(Observable<FoursquareLocation> o) {
        Subscription s = o.subscribe(got::add);
        idle();
        return s;
    }

    /** A fix with the given time; its latitude tells fixes apart. */
    private static Location at(String provider, double lat, float accuracy, long time) {
        // fix stamps its time relative to now; overwriting it with an absolute time lets tests
        // place two fixes exactly t and t + 1 ms apart.
        Location l = fix(provider, lat, 0, accuracy, 0);
        l.setTime(time);
        return l;
    }

    @Test
    public void locationOnceGivesTheBestLastKnownFixOnTheMainThread() throws Exception {
        List<Thread> threads = new ArrayList<>();
        Observable<FoursquareLocation> once = RxLocationProvider.locationOnce(context());
        // Records the delivering thread as well, so the test can show the result is observed on
        // the main looper's thread; idleUntil polls because the value may be produced on another
        // scheduler.
        once.subscribe(l -> { got.add(l); threads.add(Thread.currentThread()); });
        TestDevice.idleUntil(() -> got.size() == 1);
        assertNull(got.get(0)); // no fix yet
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        Location known = fix(NET, 1, 0, 30, 0);
        TestDevice.simulate(known);
        // Resubscribing reruns the search: simulate made the 30 m fix the network provider's last
        // known one, so it is now found and stored as the last location.
        once.subscribe(got::add);
        TestDevice.idleUntil(() -> got.size() == 2);
        assertEquals(fsq(known), got.get(1));
        assertEquals(fsq(known), RxLocationProvider.getLastLocation());

        // While the stored fix is fresh, no provider is read again.
        TestDevice.simulate(fix(NET, 2, 0, 5, 0));
        // The 5 m fix is more accurate yet not returned, which shows the stored fix is reused
        // rather than compared against a new read.
        once.subscribe(got::add);
        TestDevice.idleUntil(() -> got.size() == 3);
        assertEquals(fsq(known), got.get(2));
    }

    @Test
    public void locationUpdatesListenOnNetworkUntilUnsubscribed() {
        // false asks for normal accuracy, which is expected to register exactly one network
        // listener and none on GPS.
        Subscription s = listen(RxLocationProvider.locationUpdates(context(), false));
        assertEquals(1, listeners(NET));
        assertEquals(0, listeners(GPS));

        Location live = fix(NET, 3, 0, 40, 0);
        TestDevice.simulate(live);
        idle();
        // Only the last emission is checked, since an earlier value may precede the live one.
        assertEquals(fsq(live), got.get(got.size() - 1));
        assertEquals(fsq(live), RxLocationProvider.getLastLocation());

        s.unsubscribe();
        assertEquals(0, listeners(null));
    }

    @Test
    public void highAccuracyUpdatesUseGpsWhenItIsOnElseNetwork() {
        Subscription s = listen(RxLocationProvider.locationUpdates(context(), true));
        assertEquals(1, listeners(GPS));
        assertEquals(0, listeners(NET));
        s.unsubscribe();

        // Network on and GPS off: the high-accuracy request falls back to a network listener.
        TestDevice.providers(true, false);
        s = listen(RxLocationProvider.locationUpdates(context(), true));
        assertEquals(1, listeners(NET));
        assertEquals(0, listeners(GPS));
        s.unsubscribe();
        assertEquals(0, listeners(null));
    }

    @Test
    public void locationUpdatesStartWithAFreshFixWithoutReadingProviders() {
        // Stores a fresh GPS fix directly; the more accurate simulated network fix is never picked
        // up. Comparing with nCopies of got's own size checks every element without fixing how
        // many emissions arrive.
        Location fresh = LocationHelper.platformLocation = fix(GPS, 4, 0, 20, 0);
        TestDevice.simulate(fix(NET, 5, 0, 5, 0));
        listen(RxLocationProvider.locationUpdates(context(), false));
        assertFalse(got.isEmpty());
        assertEquals(Collections.nCopies(got.size(), fsq(fresh)), got);
    }

    @Test
    public void networkLocationsStartWithBestKnownAndStopOnUnsubscribe() {
        // One minute old, so not fresh under the 30 s rule tested below; the stream must read the
        // provider's last known fix and emit it first.
        Location known = fix(NET, 6, 0, 30, MINUTE);
        TestDevice.simulate(known);
        Subscription s = listen(RxLocationProvider.getNetworkLocations(context(), true));
        assertEquals(Arrays.asList(fsq(known)), got);
        assertEquals(fsq(known), RxLocationProvider.getLastLocation());
        assertEquals(1, listeners(NET));

        Location live = fix(NET, 7, 0, 30, 0);
        // 2 * 60000 ms * 1,000,000 = 120,000,000,000 ns puts the live fix two minutes after the
        // known one by elapsed time, matching its later wall time.
        live.setElapsedRealtimeNanos(known.getElapsedRealtimeNanos() + 2 * MINUTE * 1000000);
        TestDevice.simulate(live);
        idle();
        assertEquals(fsq(live), got.get(1));
        s.unsubscribe();
        assertEquals(0, listeners(null));
    }

    @Test
    public void gpsLocationsComeOnlyFromGpsAndNotWhileItIsOff() {
        // A network fix already exists, yet the GPS stream must not emit it and registers no
        // network listener.
        TestDevice.simulate(fix(NET, 8, 0, 30, 0));
        Subscription s = listen(RxLocationProvider.getGpsLocations(context()));
        assertTrue(got.isEmpty());
        assertEquals(0, listeners(NET));
        Location live = fix(GPS, 9, 0, 10, 0);
        TestDevice.simulate(live);
        idle();
        assertEquals(Arrays.asList(fsq(live)), got);
        s.unsubscribe();
        assertEquals(0, listeners(null));

        // With GPS off, subscribing to the GPS stream registers no listener at all.
        TestDevice.providers(true, false);
        listen(RxLocationProvider.getGpsLocations(context()));
        assertEquals(0, listeners(null));
    }

    @Test
    public void lastLocationIsTheNewerStoredFixAndTiesGoToThePlatformFix() {
        assertNull(RxLocationProvider.getLastLocation());
        long now = System.currentTimeMillis();
        // The fused fix is stamped now and the platform fix one minute earlier, so the fused fix
        // wins until the platform time is made equal; then the tie goes to the platform fix.
        Location fused = at("fused", 1, 10, now), platform = at(NET, 2, 10, now - MINUTE);
        LocationHelper.fusedLocation = fused;
        assertEquals(fsq(fused), RxLocationProvider.getLastLocation());
        LocationHelper.platformLocation = platform;
        assertEquals(fsq(fused), RxLocationProvider.getLastLocation());
        // platform is the same object assigned to LocationHelper.platformLocation, so changing its
        // time changes the stored fix.
        platform.setTime(now);
        assertEquals(fsq(platform), RxLocationProvider.getLastLocation());
    }

    /** Runs findBestLocation from start against one provider's last fix; the winner's latitude. */
    private static int best(Location start, Location lastKnown) {
        // Clearing both providers leaves lastKnown as the only candidate besides start.
        lm().setLastKnownLocation(GPS, null);
        lm().setLastKnownLocation(NET, null);
        lm().setLastKnownLocation(lastKnown.getProvider(), lastKnown);
        FoursquareLocation found = LocationHelper.findBestLocation(context(), start);
        // findBestLocation is expected to store its winner as platformLocation as well as return
        // it.
        assertEquals(fsq(LocationHelper.platformLocation), found);
        return (int) found.getLat();
    }

    @Test
    public void significantlyNewerFixWinsAndSignificantlyOlderLoses() {
        long t = System.currentTimeMillis() - 5 * MINUTE;
        // One minute newer counts as significantly newer: the 500 m GPS fix beats the 10 m start.
        // Swapped, the 10 m fix one minute older loses to the 500 m start.
        assertEquals(2, best(at(NET, 1, 10, t), at(GPS, 2, 500, t + MINUTE)));
        assertEquals(1, best(at(NET, 1, 500, t + MINUTE), at(GPS, 2, 10, t)));
    }

    @Test
    public void withinTheWindowAccuracyThenRecencyThenProviderDecide() {
        long t = System.currentTimeMillis() - 5 * MINUTE;
        // Same time: the more accurate fix wins, from either side.
        assertEquals(2, best(at(NET, 1, 50, t), at(GPS, 2, 20, t)));
        assertEquals(1, best(at(NET, 1, 20, t), at(GPS, 2, 50, t)));
        // A newer fix no worse wins; a fix neither newer nor better does not.
        assertEquals(2, best(at(NET, 1, 50, t), at(GPS, 2, 50, t + 1)));
        assertEquals(1, best(at(NET, 1, 50, t), at(GPS, 2, 50, t)));
        // A newer fix somewhat less accurate wins only from the same provider, and not 200 m worse.
        assertEquals(2, best(at(NET, 1, 50, t), at(NET, 2, 150, t + 1)));
        // Here the same 100 m drop comes from another provider, so start is kept.
        assertEquals(1, best(at(NET, 1, 50, t), at(GPS, 2, 150, t + 1)));
        // 300 - 50 = 250 m worse exceeds the 200 m limit, so even the same provider loses.
        assertEquals(1, best(at(NET, 1, 50, t), at(NET, 2, 300, t + 1)));
    }

    @Test
    public void gpsFixesStampedInTheFutureAreShiftedBackADay() {
        long now = System.currentTimeMillis();
        // Shifted back a day, the GPS fix lands one minute before now; it is older than start and
        // loses at equal accuracy.
        assertEquals(1, best(at(NET, 1, 50, now), at(GPS, 2, 50, now + DAY - MINUTE)));
        // A network fix stamped as far ahead is not shifted, so it stays newer and wins.
        assertEquals(2, best(at(GPS, 1, 50, now), at(NET, 2, 50, now + DAY - MINUTE)));
        // A GPS fix a few seconds ahead is ordinary clock skew and is left alone.
        assertEquals(2, best(at(NET, 1, 50, now), at(GPS, 2, 50, now + 5000)));
    }

    @Test
    public void freshMeansWithin30SecondsEitherWayAndHighAccuracyNeeds100Metres() {
        // With no stored fix, nothing is fresh.
        assertFalse(LocationHelper.isLocationFresh(false));
        // Negative ages put the fix in the future: 10 s either way is within 30 s, and 31 s either
        // way is not.
        long[] ages = {10000, -10000, 31000, -31000};
        boolean[] fresh = {true, true, false, false};
        for (int i = 0; i < ages.length; i++) {
            LocationHelper.platformLocation = fix(NET, 1, 1, 50, ages[i]);
            assertEquals("age " + ages[i], fresh[i], LocationHelper.isLocationFresh(false));
        }
        // 100 m passes the high-accuracy limit and 101 m fails it, while normal freshness ignores
        // accuracy.
        LocationHelper.platformLocation = fix(NET, 1, 1, 100, 0);
        assertTrue(LocationHelper.isLocationFresh(true));
        LocationHelper.platformLocation = fix(NET, 1, 1, 101, 0);
        assertFalse(LocationHelper.isLocationFresh(true));
        assertTrue(LocationHelper.isLocationFresh(false));
    }

    @Test
    public void locationIsDisabledOnlyWhenNetworkAndGpsAreBothOff() {
        // All four on/off pairs: each provider check follows its own flag, and location counts as
        // disabled only when both are off.
        boolean[][] cases = {{false, false}, {true, false}, {false, true}, {true, true}};
        for (boolean[] c : cases) {
            TestDevice.providers(c[0], c[1]);
            String message = "network, gps on: " + Arrays.toString(c);
            assertEquals(message, !c[0] && !c[1], LocationHelper.isLocationDisabled(context()));
            assertEquals(message, !c[0], LocationHelper.isNetworkDisabled(context()));
            assertEquals(message, !c[1], LocationHelper.isGpsDisabled(context()));
        }
    }
}
