package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profiles - Following
 */
public class ApiManager$GetUserFollowingResponse extends ApiManager$Response {

    private String id;
    private UserConnections$GetFollowing$Response data;

    public ApiManager$GetUserFollowingResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    /**
     * Success result. The echoed id is the one requested. On failure, id and data are null, so
     * match the request through callerData.
     */
    public ApiManager$GetUserFollowingResponse(
            Object[] callerData, Response r, String id,
            UserConnections$GetFollowing$Response data) {
        super(callerData, r);
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public UserConnections$GetFollowing$Response getData() { return data; }
}
