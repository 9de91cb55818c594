package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Register
 */
public class ApiManager$RegisterResponse extends ApiManager$Response {

    public ApiManager$RegisterResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result: only the raw Response is kept.
     */
    public ApiManager$RegisterResponse(Object[] callerData, Response r) {
        super(callerData, r);
    }
}
