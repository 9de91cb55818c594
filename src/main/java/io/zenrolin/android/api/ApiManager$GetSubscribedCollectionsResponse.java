package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Subscribed Collections
 */
public class ApiManager$GetSubscribedCollectionsResponse extends ApiManager$Response {

    /**
     * id and kind are the values sent with the request, kept for matching. All three fields stay
     * null on failure, so callerData is the only link back.
     */
    private String id;
    private String kind;
    private UserSubscriptions$SubscribedCollections$Response data;

    public ApiManager$GetSubscribedCollectionsResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetSubscribedCollectionsResponse(
            Object[] callerData, Response r, String id, String kind,
            UserSubscriptions$SubscribedCollections$Response data) {
        super(callerData, r);
        this.id = id;
        this.kind = kind;
        this.data = data;
    }

    public String getId() { return id; }

    public String getKind() { return kind; }

    public UserSubscriptions$SubscribedCollections$Response getData() { return data; }
}
