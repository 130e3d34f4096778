/*
 * Abstract base for version-specific Wi-Fi helpers; forDevice returns the subclass that fits the
 * running API level, so callers use both methods without checking versions.
 */
package com.ixtaren.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;

public abstract class WifiCompat {
    public abstract boolean isWifiEnabled(Context context);
    public abstract long getTimestampSeconds(ScanResult scanResult);

    public static WifiCompat forDevice() {
        // Levels 15 and 16 get the legacy helper and 17 the boot-clock one; every other level,
        // including any below 15, gets the MR2 variant.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
            case Build.VERSION_CODES.JELLY_BEAN:
                return new LegacyWifiCompat();
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                return new JellyBeanWifiCompat();
            default:
                return new JellyBeanMr2WifiCompat();
        }
    }
}
