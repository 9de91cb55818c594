package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Connections
 */
public class ApiManager$AddOrRemoveUserConnection extends ApiManager$Response {

    /**
     * Only these two values make addOrRemoveUserConnection send a request. getType() reads 0, the
     * field default, only on failure results.
     */
    public static final int TYPE_ADD    = 0x1;
    public static final int TYPE_REMOVE = 0x2;

    private int type;
    private String id;

    public ApiManager$AddOrRemoveUserConnection(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$AddOrRemoveUserConnection(
            Object[] callerData, Response r, int type, String id) {
        super(callerData, r);
        this.type = type;
        this.id = id;
    }

    public int getType() { return type; }

    public String getId() { return id; }
}
