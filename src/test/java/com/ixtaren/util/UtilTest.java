/*
 * Tests small helpers in the util package: HMAC-SHA1 hex output, the date stamp, the Android id,
 * unit conversions, the choice of WifiCompat for an SDK level and the Wi-Fi behaviour at each
 * level. Tests that change global state, such as Build.VERSION.SDK_INT, put it back in finally
 * blocks.
 */
package com.ixtaren.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hmacSha1GivesUppercaseHex() throws Exception {
        // RFC 2202 test case 2
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79",
                HmacSha1Signer.hmacSha1("Jefe", "what do ya want for nothing?"));
        // toHex turns null into an empty string.
        assertEquals("", HmacSha1Signer.toHex(null));
    }

    @Test
    public void dateStampIsTodayAsYearMonthDay() {
        // Reading today's date before and after the call covers a midnight rollover between the
        // two reads.
        String before = today();
        String stamp = DateFormats.getDateStamp();
        assertTrue(stamp, stamp.equals(before) || stamp.equals(today()));
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Formats the date as yyyyMMdd; Calendar months count from 0, hence the +1.
        return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void androidIdReadsSecureSettingAndIsNullWithoutContext() {
        // Robolectric's secure settings are writable, so the test sets its own id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", AndroidId.getAndroidId(context));
        assertNull(AndroidId.getAndroidId(null));
    }

    @Test
    public void unitConversions() {
        // 1000 m is 3280.84 ft; 1609 m is 0.9998 mi, within 0.001 of 1; 1500 m is exactly 1.5 km.
        assertEquals(3280.84, UnitConverter.toFeet(1000), 0.01);
        assertEquals(1.0, UnitConverter.toMiles(1609), 0.001);
        assertEquals(1.5, UnitConverter.toKilometers(1500), 0);
    }

    @Test
    public void wifiCompatForDeviceMatchesSdkLevel() {
        int saved = Build.VERSION.SDK_INT;
        try {
            // Levels and expected classes are paired by index: 15 and 16 get Legacy, 17 gets
            // JellyBean, and 14, 18 and 35 get JellyBeanMr2.
            int[] levels = {14, 15, 16, 17, 18, 35};
            Class<?>[] expected = {JellyBeanMr2WifiCompat.class, LegacyWifiCompat.class, LegacyWifiCompat.class,
                    JellyBeanWifiCompat.class, JellyBeanMr2WifiCompat.class, JellyBeanMr2WifiCompat.class};
            for (int i = 0; i < levels.length; i++) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", levels[i]);
                assertSame("SDK " + levels[i], expected[i], WifiCompat.forDevice().getClass());
            }
        } finally {
            // The real SDK level is restored even when an assertion fails, so later tests aren't
            // run at a patched level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", saved);
        }
    }

    @Test
    public void jellyBeanTimestampIsBootTimePlusScanMicros() {
        // Advancing the clock two hours keeps the elapsed time since boot, minus ten minutes,
        // positive.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        ScanResult scan = new ScanResult();
        // a scan ten minutes ago, in microseconds since boot
        scan.timestamp = (SystemClock.elapsedRealtime() - 600000L) * 1000L;
        // The result must fall between the wall-clock times, in seconds, minus 600 taken before
        // and after the call, with one second of slack for rounding.
        long before = System.currentTimeMillis() / 1000 - 600;
        long seconds = new JellyBeanWifiCompat().getTimestampSeconds(scan);
        long after = System.currentTimeMillis() / 1000 - 600;
        assertTrue(seconds + " not in [" + before + ", " + after + "]", seconds >= before - 1 && seconds <= after);
    }

    @Test
    public void onlyJellyBeanMr2CountsScanAlwaysAsEnabled() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off but scanning always available, only the JellyBeanMr2 variant reports
        // Wi-Fi as enabled; with Wi-Fi on, both do.
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setIsScanAlwaysAvailable(true);
        assertFalse(new LegacyWifiCompat().isWifiEnabled(context));
        assertTrue(new JellyBeanMr2WifiCompat().isWifiEnabled(context));
        shadowOf(wifi).setIsScanAlwaysAvailable(false);
        assertFalse(new JellyBeanMr2WifiCompat().isWifiEnabled(context));
        wifi.setWifiEnabled(true);
        assertTrue(new LegacyWifiCompat().isWifiEnabled(context));
        assertTrue(new JellyBeanMr2WifiCompat().isWifiEnabled(context));
    }
}
