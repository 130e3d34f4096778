/*
 * Wi-Fi check for API 18 and up that also counts scan-always mode as enabled, so scans can still
 * run while the radio itself is off.
 */
package com.ixtaren.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class JellyBeanMr2WifiCompat extends JellyBeanWifiCompat {

    @Override
    public boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled() || wifiManager.isScanAlwaysAvailable();
    }
}
