/*
 * Holds the settings given to NetworkClient.init() in one immutable object behind a volatile
 * static reference. init() swaps in a whole new object, so a reader sees either all of the old
 * settings or all of the new ones, never a mix. get() throws until init() has run.
 */
package com.ixtaren.network;

/**
 * The settings given to NetworkClient.init(), read by every request.
 */
public class NetworkConfig {

    private static volatile NetworkConfig instance;

    private final String baseUrl;
    private final String apiVersion;
    private final String clientId;
    private final String clientSecret;
    private final NetworkClient.TokenProvider tokenProvider;

    private NetworkConfig(String baseUrl, String apiVersion, String clientId, String clientSecret,
                          NetworkClient.TokenProvider tokenProvider) {
        this.baseUrl = baseUrl;
        this.apiVersion = apiVersion;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tokenProvider = tokenProvider;
    }

    static void init(String baseUrl, String apiVersion, String clientId, String clientSecret,
                     NetworkClient.TokenProvider tokenProvider) {
        instance = new NetworkConfig(baseUrl, apiVersion, clientId, clientSecret, tokenProvider);
    }

    public static NetworkConfig get() {
        // Reads the volatile field once into a local, so the null check and the return act on the
        // same object even if init() runs at the same time.
        NetworkConfig config = instance;
        if (config == null) {
            throw new IllegalStateException("NetworkClient not initialized");
        }
        return config;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    String getApiVersion() {
        return apiVersion;
    }

    /**
     * The consumer key given to NetworkClient.init().
     */
    public String getClientId() {
        return clientId;
    }

    String getClientSecret() {
        return clientSecret;
    }

    /**
     * The user's token, or null when there is no provider or it has none.
     */
    String getToken() {
        // Asks the provider on every call, so a token set or cleared after init() is used by the
        // next request.
        return tokenProvider == null ? null : tokenProvider.getToken();
    }
}
