package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Resend Email
 */
public class ApiManager$ResendEmailResponse extends ApiManager$Response {

    public ApiManager$ResendEmailResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result: the body string is not kept, only the raw Response.
     */
    public ApiManager$ResendEmailResponse(Object[] callerData, Response r) {
        super(callerData, r);
    }
}
