package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Drop
 */
public class ApiManager$AddDropResponse extends ApiManager$Response {

    public ApiManager$AddDropResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result: nothing from the request is kept, so match it via callerData.
     */
    public ApiManager$AddDropResponse(Object[] callerData, Response r) {
        super(callerData, r);
    }
}
