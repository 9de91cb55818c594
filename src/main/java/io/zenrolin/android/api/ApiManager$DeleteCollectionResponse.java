package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Delete Collection
 */
public class ApiManager$DeleteCollectionResponse extends ApiManager$Response {

    /**
     * Final and set by both constructors, so getId() returns the id even on failure.
     */
    private final String id;

    public ApiManager$DeleteCollectionResponse(Object[] callerData, RetrofitError rce,
            String id) {
        super(callerData, rce);
        this.id = id;
    }

    public ApiManager$DeleteCollectionResponse(Object[] callerData, Response r, String id) {
        super(callerData, r);
        this.id = id;
    }

    public String getId() { return id; }
}
