package io.zenrolin.android.api;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Subscriptions
 */
public class ApiManager$AddUserSubscription extends ApiManager$Response {

    private List<String> ids;

    public ApiManager$AddUserSubscription(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Stores the caller's list reference, not a copy. ids stays null on failure results.
     */
    public ApiManager$AddUserSubscription(Object[] callerData, Response r, List<String> ids) {
        super(callerData, r);
        this.ids = ids;
    }

    public List<String> getIds() { return ids; }
}
