/*
 * Baseline Wi-Fi helpers that report the radio's enabled flag directly and give every scan result
 * the current wall-clock time in seconds.
 */
package com.ixtaren.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.concurrent.TimeUnit;

public class LegacyWifiCompat extends WifiCompat {

    @Override
    public boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    @Override
    public long getTimestampSeconds(ScanResult scanResult) {
        // The result's own timestamp is not read, so the value is the time of this call, not of
        // the scan.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

}
