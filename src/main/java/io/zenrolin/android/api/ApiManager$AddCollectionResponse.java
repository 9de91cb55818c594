package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Add Collection
 */
public class ApiManager$AddCollectionResponse extends ApiManager$Response {

    /**
     * Failure result: only the error and callerData are kept.
     */
    public ApiManager$AddCollectionResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result: the response body string is not kept.
     */
    public ApiManager$AddCollectionResponse(Object[] callerData, Response r) {
        super(callerData, r);
    }
}
