package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Collections - Feed
 */
public class ApiManager$GetCollectionFeedResponse extends ApiManager$Response {

    /**
     * id and data are set only by the success constructor and stay null on failure.
     */
    private String id;
    private Feed data;

    public ApiManager$GetCollectionFeedResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetCollectionFeedResponse(
            Object[] callerData, Response r, String id, Feed data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public Feed getData() { return data; }
}
