package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Google
 */
public class ApiManager$VerifyGoogleTokenResponse extends ApiManager$Response {

    private VerifyGoogleToken$Response verifyGoogleTokenResponse;

    public ApiManager$VerifyGoogleTokenResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result with the parsed verification body. On failure it stays null, so
     * getVerifyGoogleTokenResponse() needs a hasError() check first.
     */
    public ApiManager$VerifyGoogleTokenResponse(
            Object[] callerData, Response r, VerifyGoogleToken$Response verifyGoogleTokenResponse) {
        super(callerData, r);
        this.verifyGoogleTokenResponse = verifyGoogleTokenResponse;
    }

    public VerifyGoogleToken$Response getVerifyGoogleTokenResponse() {
        return verifyGoogleTokenResponse;
    }
}
