package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profiles - Public
 */
public class ApiManager$GetPublicProfileResponse extends ApiManager$Response {

    /**
     * id is the one requested, not read from the profile. Both fields stay null on failure.
     */
    private String id;
    private Profile data;

    public ApiManager$GetPublicProfileResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetPublicProfileResponse(
            Object[] callerData, Response r, String id, Profile data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public Profile getData() { return data; }
}
