package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profiles - Followers
 */
public class ApiManager$GetUserFollowersResponse extends ApiManager$Response {

    private String id;
    private UserConnections$GetUserFollowers$Response data;

    public ApiManager$GetUserFollowersResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result. The echoed id is the one requested. On failure, id and data are both null,
     * so match the request through callerData.
     */
    public ApiManager$GetUserFollowersResponse(
            Object[] callerData, Response r, String id,
            UserConnections$GetUserFollowers$Response data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public UserConnections$GetUserFollowers$Response getData() { return data; }
}
