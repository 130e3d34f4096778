package com.ixtaren.network;

import android.content.Context;

import com.ixtaren.snaptoplace.R;

/**
 * Sets up networking: init() stores the settings every request reads, through NetworkConfig. A
 * later init() replaces the earlier settings.
 */
public class NetworkClient {

    /**
     * Supplies the user's OAuth token. Authenticated requests send it when it is not empty, and the
     * consumer key and secret otherwise.
     */
    public interface TokenProvider {
        String getToken();
    }

    /**
     * The API base URL is the library's R.string.api_base_url, which an app can override. The app
     * name, version code, user agent and debug flag are accepted but not used.
     *
     * @param apiVersion sent with every request as the v parameter
     */
    public static void init(Context context, TokenProvider tokenProvider, String appName, String apiVersion,
                            int appVersionCode, String consumerKey, String consumerSecret, String userAgent,
                            boolean debug) {
        NetworkConfig.init(context.getString(R.string.api_base_url), apiVersion, consumerKey, consumerSecret,
                tokenProvider);
    }
}
