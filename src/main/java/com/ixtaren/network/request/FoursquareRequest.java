package com.ixtaren.network.request;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.util.LocationParams;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One GET request to the API: a path under the base URL, its query parameters, whether it is
 * authenticated, and the type its response is read into. Build it with Builder.
 */
public class FoursquareRequest<T extends FoursquareType> {

    private final String path;
    private final Map<String, String> params;
    private final boolean authenticated;
    private final Class<T> responseType;

    protected FoursquareRequest(Builder<T> builder) {
        this.path = builder.path;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(builder.params));
        this.authenticated = builder.authenticated;
        this.responseType = builder.responseType;
    }

    public String getPath() {
        return path;
    }

    /**
     * In the order added; values may be null, and such parameters are not sent.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    public static class Builder<T extends FoursquareType> {
        private String path;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private boolean authenticated;
        private Class<T> responseType;

        /**
         * The path under the API base URL, starting with "/", e.g. "/venues/search".
         */
        public Builder<T> setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Same as setPath().
         */
        public Builder<T> setEndpoint(String endpoint) {
            return setPath(endpoint);
        }

        /**
         * A null value leaves the parameter out of the request. Adding a name again replaces its
         * value.
         */
        public Builder<T> addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder<T> addParamIf(boolean condition, String name, String value) {
            return condition ? addParam(name, value) : this;
        }

        /**
         * Adds ll, llAcc and alt for the location; a null location adds none.
         */
        public Builder<T> setLocation(FoursquareLocation location) {
            return addParam("ll", LocationParams.latLng(location))
                    .addParam("llAcc", LocationParams.accuracy(location))
                    .addParam("alt", LocationParams.altitude(location));
        }

        /**
         * An authenticated request sends the user's token, or the consumer key and secret.
         */
        public Builder<T> setAuthenticated(boolean authenticated) {
            this.authenticated = authenticated;
            return this;
        }

        /**
         * The type the answer's "response" object is read into.
         */
        public Builder<T> setResponseType(Class<T> responseType) {
            this.responseType = responseType;
            return this;
        }

        public FoursquareRequest<T> build() {
            return new FoursquareRequest<T>(this);
        }
    }
}
