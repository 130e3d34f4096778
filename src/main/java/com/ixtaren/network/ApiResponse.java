package com.ixtaren.network;

import com.ixtaren.lib.types.FoursquareType;

/**
 * A NetworkResult under the name RequestExecutor.execute() gives; the body is the result.
 */
public class ApiResponse<T extends FoursquareType> extends NetworkResult<T> {

    ApiResponse(NetworkResult<T> result) {
        super(result.getResult(), result.getResponseMeta());
    }

    public T getBody() {
        return getResult();
    }
}
