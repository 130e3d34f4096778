package com.ixtaren.network;

import android.content.Context;

/**
 * Per-process network state: the Wi-Fi scan mode and the scan data requests attach.
 */
public class NetworkSession {

    private static volatile NetworkSession instance;

    private volatile int wifiScanMode;

    private NetworkSession() {
    }

    /**
     * Also sets up WifiScanManager with the application context.
     */
    public static void init(Context context) {
        WifiScanManager.init(context);
        instance = new NetworkSession();
    }

    public static NetworkSession get() {
        NetworkSession session = instance;
        if (session == null) {
            throw new IllegalStateException("NetworkSession not initialized");
        }
        return session;
    }

    /**
     * True once a non-zero mode has been set.
     */
    public boolean isWifiScanEnabled() {
        return wifiScanMode != 0;
    }

    /**
     * 0 is off, anything else on. While it is off, getWifiScanData() gives null.
     */
    public void setWifiScanMode(int mode) {
        wifiScanMode = mode;
    }

    /**
     * WifiScanManager's scan results, the wifiScan parameter value; null when there are none or the
     * scan mode is off.
     */
    public String getWifiScanData() {
        return isWifiScanEnabled() ? WifiScanManager.get().getScanResults() : null;
    }
}
