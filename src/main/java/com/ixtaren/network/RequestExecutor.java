/*
 * Turns a FoursquareRequest into a URL, performs the call with HttpURLConnection and parses the
 * answer with the shared Gson into a NetworkResult. observe() is the base: execute() maps its
 * result into an ApiResponse, and submit() starts it on the io scheduler with no consumer. fetch()
 * reads the meta from successful and error answers alike and parses the response object only when
 * both the HTTP status and the meta code are 200. buildUrl() reads NetworkConfig, so
 * NetworkClient.init() must run first; otherwise each request comes back with a null result.
 */
package com.ixtaren.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.util.GsonFactory;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.FoursquareRequest;
import com.ixtaren.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs requests as HTTP GETs against the API and reads the {"meta":..,"response":..} answers.
 * The Observables are cold: the blocking call happens on the subscribing thread, once per
 * subscription, and never ends in onError; a failure gives a NetworkResult with a null result.
 */
public class RequestExecutor {

    private static final String TAG = RequestExecutor.class.getSimpleName();

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * Created eagerly; the class keeps no instance fields, so this one object serves all callers.
     */
    private static final RequestExecutor instance = new RequestExecutor();

    public static RequestExecutor get() {
        return instance;
    }

    private RequestExecutor() {
    }

    public <T extends FoursquareType> Observable<NetworkResult<T>> observe(final FoursquareRequest<T> request) {
        // fromCallable defers fetch() until subscription, so building the Observable sends
        // nothing.
        return Observable.fromCallable(new Callable<NetworkResult<T>>() {
            @Override
            public NetworkResult<T> call() {
                return fetch(request);
            }
        });
    }

    /**
     * observe() under the ApiRequest/ApiResponse names.
     */
    public <T extends FoursquareType> Observable<ApiResponse<T>> execute(ApiRequest<T> request) {
        return observe(request).map(new Func1<NetworkResult<T>, ApiResponse<T>>() {
            @Override
            public ApiResponse<T> call(NetworkResult<T> result) {
                return new ApiResponse<T>(result);
            }
        });
    }

    /**
     * Sends the request on the io scheduler and drops the answer.
     */
    public void submit(FoursquareRequest<?> request) {
        // Without subscribeOn, the blocking HTTP call would run on the thread that calls submit().
        observe(request).subscribeOn(Schedulers.io()).subscribe();
    }

    private static <T extends FoursquareType> NetworkResult<T> fetch(FoursquareRequest<T> request) {
        // Declared outside the try so that a meta read from an error answer is still available to
        // the final NetworkResult.
        ResponseV2.Meta meta = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl(request)).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            // getResponseCode() sends the request; when no connection can be made it throws
            // IOException, which the catch below handles.
            int status = connection.getResponseCode();
            // An error answer can still carry a meta, so its body is read too.
            InputStream body = status < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream() can be null, for example for an error status with no body; throwing
            // sends that case down the common failure path.
            if (body == null) {
                throw new IOException("HTTP " + status + " with no body");
            }
            Gson gson = GsonFactory.get();
            Reader reader = new InputStreamReader(body, "UTF-8");
            JsonObject json;
            // The reader is closed even when parsing throws, and closing it also closes the body
            // stream.
            try {
                json = gson.fromJson(reader, JsonObject.class);
            } finally {
                reader.close();
            }
            // Gson returns null for an empty body, which would otherwise fail at json.get below.
            if (json == null) {
                throw new IOException("HTTP " + status + " with an empty body");
            }
            // A missing "meta" key makes json.get return null, which Gson turns into a null meta.
            meta = gson.fromJson(json.get("meta"), ResponseV2.Meta.class);
            // Example: HTTP 200 with meta code 400 skips this branch, is logged, and returns a
            // null result that still carries the meta.
            if (status == HttpURLConnection.HTTP_OK && meta != null && meta.getCode() == 200) {
                return new NetworkResult<T>(gson.fromJson(json.get("response"), request.getResponseType()), meta);
            }
            Logger.debug(TAG, request.getPath() + ": HTTP " + status + ", meta code "
                    + (meta == null ? "none" : String.valueOf(meta.getCode())));
        } catch (Exception e) {
            // Catching Exception covers connection errors, malformed JSON and the
            // IllegalStateException from an uninitialized NetworkConfig alike.
            Logger.error(TAG, "Request failed: " + request.getPath(), e);
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return of a successful result.
                connection.disconnect();
            }
        }
        // Reached after a non-200 answer or an exception; meta is null unless it was parsed before
        // the failure.
        return new NetworkResult<T>(null, meta);
    }

    /**
     * Base URL and path, then v, the request's parameters and the credentials of an authenticated
     * request; parameters with null values are left out and the rest URL-encoded.
     */
    private static String buildUrl(FoursquareRequest<?> request) throws IOException {
        NetworkConfig config = NetworkConfig.get();
        Map<String, String> query = new LinkedHashMap<String, String>();
        // v is put first. A request parameter also named v replaces its value but keeps the first
        // position, because re-putting a LinkedHashMap key does not move it.
        query.put("v", config.getApiVersion());
        query.putAll(request.getParams());
        if (request.isAuthenticated()) {
            String token = config.getToken();
            // An empty or null token falls back to the consumer key and secret.
            if (!TextUtils.isEmpty(token)) {
                query.put("oauth_token", token);
            } else {
                query.put("client_id", config.getClientId());
                query.put("client_secret", config.getClientSecret());
            }
        }

        StringBuilder url = new StringBuilder(config.getBaseUrl()).append(request.getPath());
        // The first non-null parameter gets '?' and later ones '&'. With apiVersion "1" and
        // parameters ll=null and limit=5, the URL ends in path?v=1&limit=5.
        char separator = '?';
        for (Map.Entry<String, String> param : query.entrySet()) {
            if (param.getValue() != null) {
                // URLEncoder form-encodes, so a space becomes + and a comma becomes %2C.
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        return url.toString();
    }
}
