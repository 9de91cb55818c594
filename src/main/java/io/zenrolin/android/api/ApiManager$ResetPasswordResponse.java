package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reset Password
 */
public class ApiManager$ResetPasswordResponse extends ApiManager$Response {

    public ApiManager$ResetPasswordResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result: the body string is not kept, only the raw Response.
     */
    public ApiManager$ResetPasswordResponse(Object[] callerData, Response r) {
        super(callerData, r);
    }
}
