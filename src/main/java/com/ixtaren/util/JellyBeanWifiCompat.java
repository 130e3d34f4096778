/*
 * Converts a scan result's microsecond timestamp, counted from boot, into wall-clock seconds.
 */
package com.ixtaren.util;

import android.annotation.TargetApi;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class JellyBeanWifiCompat extends LegacyWifiCompat {

    @Override
    public long getTimestampSeconds(ScanResult scanResult) {
        // Wall time now minus time since boot gives the boot instant: now 1,000,000 ms, uptime
        // 400,000 ms and timestamp 300,000,000 µs give 900,000 ms, or 900 s.
        long scanTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime() +
                TimeUnit.MICROSECONDS.toMillis(scanResult.timestamp);
        return TimeUnit.MILLISECONDS.toSeconds(scanTimeMillis);
    }
}
