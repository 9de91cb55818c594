package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Collections - Subscribers
 */
public class ApiManager$GetCollectionSubscribersResponse extends ApiManager$Response {

    private String id;
    private UserSubscriptions$CollectionSubscribers$Response data;

    public ApiManager$GetCollectionSubscribersResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result. The echoed id is the one passed in, not read from data. On failure, id and
     * data stay null.
     */
    public ApiManager$GetCollectionSubscribersResponse(
            Object[] callerData, Response r, String id,
            UserSubscriptions$CollectionSubscribers$Response data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public UserSubscriptions$CollectionSubscribers$Response getData() { return data; }
}
