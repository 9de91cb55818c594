package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Collections - Profile
 */
public class ApiManager$GetCollectionProfileResponse extends ApiManager$Response {

    /**
     * Collection id as requested. On failure both id and data are null, so rely on callerData to
     * find the request.
     */
    private String id;
    private CollectionProfile data;

    public ApiManager$GetCollectionProfileResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetCollectionProfileResponse(
            Object[] callerData, Response r, String id, CollectionProfile data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public CollectionProfile getData() { return data; }
}
