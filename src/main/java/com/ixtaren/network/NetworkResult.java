package com.ixtaren.network;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

/**
 * The outcome of one request. The result is null when the call failed (no connection, an HTTP
 * error, or a meta code other than 200); the meta is kept whenever the answer carried one.
 */
public class NetworkResult<T extends FoursquareType> {

    private final T result;
    private final ResponseV2.Meta meta;

    NetworkResult(T result, ResponseV2.Meta meta) {
        this.result = result;
        this.meta = meta;
    }

    public T getResult() {
        return result;
    }

    /**
     * The answer's meta, or null when none was read.
     */
    public ResponseV2.Meta getResponseMeta() {
        return meta;
    }
}
