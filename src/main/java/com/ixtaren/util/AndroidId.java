package com.ixtaren.util;

import android.content.Context;
import android.provider.Settings;

public class AndroidId {

    /**
     * Returns the device's ANDROID_ID, or null if it cannot be read.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        // Any failure, including a null context, is swallowed, so callers only ever see null.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {}
        return androidId;
    }
}
