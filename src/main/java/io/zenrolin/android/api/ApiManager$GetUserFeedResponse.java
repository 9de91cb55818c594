package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profiles - Feed
 */
public class ApiManager$GetUserFeedResponse extends ApiManager$Response {

    /**
     * id is the requested user id, not read from the feed. id and data stay null on failure.
     */
    private String id;
    private Feed data;

    public ApiManager$GetUserFeedResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetUserFeedResponse(
            Object[] callerData, Response r, String id, Feed data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public Feed getData() { return data; }
}
