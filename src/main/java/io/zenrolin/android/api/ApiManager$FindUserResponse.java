package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Find Users
 */
public class ApiManager$FindUserResponse extends ApiManager$Response {

    private FindUser data;

    public ApiManager$FindUserResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Only the body is kept. The query string is not, so callerData must identify the search.
     */
    public ApiManager$FindUserResponse(Object[] callerData, Response r, FindUser data) {
        super(callerData, r);
        this.data = data;
    }

    public FindUser getData() { return data; }
}
