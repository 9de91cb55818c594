package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Feed
 */
public class ApiManager$GetFeedResponse extends ApiManager$Response {

    /**
     * Null on failure. The date and limit used for the request are not kept here.
     */
    private Feed data;

    public ApiManager$GetFeedResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetFeedResponse(Object[] callerData, Response r, Feed data) {
        super(callerData, r);
        this.data = data;
    }

    public Feed getData() { return data; }
}
