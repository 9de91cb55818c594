package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Authorize
 */
public class ApiManager$AuthorizeResponse extends ApiManager$Response {

    private Authorize$Response authorizeResponse;

    public ApiManager$AuthorizeResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Shared by local, Google, Facebook and Twitter sign-in, so nothing here records which one
     * produced it.
     */
    public ApiManager$AuthorizeResponse(Object[] callerData, Response r,
            Authorize$Response authorizeResponse) {
        super(callerData, r);
        this.authorizeResponse = authorizeResponse;
    }

    /**
     * Null when hasError() is true.
     */
    public Authorize$Response getAuthorizeResponse() { return authorizeResponse; }
}
