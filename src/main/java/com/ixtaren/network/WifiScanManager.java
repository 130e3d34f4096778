package com.ixtaren.network;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.ixtaren.util.Logger;
import com.ixtaren.util.WifiCompat;

import java.util.List;

/**
 * Starts Wi-Fi scans and formats the access points seen for the wifiScan request parameter. A
 * scan counts as running from startScan() until the system broadcasts that results are available.
 */
public class WifiScanManager {

    private static final String TAG = WifiScanManager.class.getSimpleName();

    private static volatile WifiScanManager instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final WifiCompat wifiCompat = WifiCompat.forDevice();
    private boolean scanning;

    private final BroadcastReceiver scanDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scanFinished();
        }
    };

    private WifiScanManager(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    static void init(Context context) {
        instance = new WifiScanManager(context.getApplicationContext());
    }

    public static WifiScanManager get() {
        WifiScanManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("NetworkSession not initialized");
        }
        return manager;
    }

    /**
     * True when the app holds ACCESS_WIFI_STATE and CHANGE_WIFI_STATE and Wi-Fi can scan. The
     * permissions are checked first, since reading the Wi-Fi state needs the first one.
     */
    public static boolean isScanAllowed(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_WIFI_STATE)
                && isGranted(context, Manifest.permission.CHANGE_WIFI_STATE)
                && WifiCompat.forDevice().isWifiEnabled(context);
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    /**
     * Does nothing while a scan is running. If the system refuses the scan, none is running
     * afterwards.
     */
    public synchronized void startScan() {
        if (scanning) {
            return;
        }
        context.registerReceiver(scanDoneReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        scanning = true;
        if (!wifiManager.startScan()) {
            Logger.debug(TAG, "Wi-Fi scan refused");
            scanFinished();
        }
    }

    private synchronized void scanFinished() {
        if (scanning) {
            scanning = false;
            context.unregisterReceiver(scanDoneReceiver);
        }
    }

    /**
     * The latest scan's access points, one "bssid,level,timestampSeconds" entry each (level in
     * dBm, timestamp in Unix seconds), joined by ";", e.g.
     * "00:11:22:33:44:55,-60,1436000000;66:77:88:99:aa:bb,-75,1436000000". Null when scanning is
     * not allowed or nothing was found.
     */
    public String getScanResults() {
        if (!isScanAllowed(context)) {
            return null;
        }
        List<ScanResult> results;
        try {
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            // Newer Android versions also want a location permission for the results.
            return null;
        }
        if (results == null || results.isEmpty()) {
            return null;
        }
        StringBuilder data = new StringBuilder();
        for (ScanResult result : results) {
            if (data.length() > 0) {
                data.append(';');
            }
            data.append(result.BSSID).append(',').append(result.level).append(',')
                    .append(wifiCompat.getTimestampSeconds(result));
        }
        return data.toString();
    }
}
