package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Subscriptions
 */
public class ApiManager$RemoveUserSubscription extends ApiManager$Response {

    private String id;

    public ApiManager$RemoveUserSubscription(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Keeps the removed id on success only. getId() is null on failure results.
     */
    public ApiManager$RemoveUserSubscription(Object[] callerData, Response r, String id) {
        super(callerData, r);
        this.id = id;
    }

    public String getId() { return id; }
}
