package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profiles
 */
public class ApiManager$GetProfileResponse extends ApiManager$Response {

    /**
     * id is the one requested, not read from the profile. Both fields stay null on failure.
     */
    private String id;
    private Profile data;

    public ApiManager$GetProfileResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetProfileResponse(
            Object[] callerData, Response r, String id, Profile data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public Profile getData() { return data; }
}
