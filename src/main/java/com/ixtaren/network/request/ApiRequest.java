/*
 * Subclass of FoursquareRequest whose builder adds aliases that forward to the parent setters and
 * return this typed as ApiRequest.Builder, so chains of aliases keep the subtype up to build().
 */
package com.ixtaren.network.request;

import com.ixtaren.lib.types.FoursquareType;

/**
 * A FoursquareRequest under the name RequestExecutor.execute() takes, with short builder names.
 */
public class ApiRequest<T extends FoursquareType> extends FoursquareRequest<T> {

    /**
     * Private, so instances come only from Builder.build().
     */
    private ApiRequest(Builder<T> builder) {
        super(builder);
    }

    public static class Builder<T extends FoursquareType> extends FoursquareRequest.Builder<T> {

        public Builder<T> requiresAuth(boolean requiresAuth) {
            setAuthenticated(requiresAuth);
            return this;
        }

        public Builder<T> responseType(Class<T> responseType) {
            setResponseType(responseType);
            return this;
        }

        public Builder<T> path(String path) {
            setPath(path);
            return this;
        }

        public Builder<T> param(String name, String value) {
            addParam(name, value);
            return this;
        }

        /**
         * Without this override the inherited build() would return a plain FoursquareRequest,
         * which execute() does not accept.
         */
        @Override
        public ApiRequest<T> build() {
            return new ApiRequest<T>(this);
        }
    }
}
