package io.zenrolin.android.api;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Find Collection
 */
public class ApiManager$FindCollectionResponse extends ApiManager$Response {

    /**
     * Holds the kinds string passed to findCollection. Like data, it is null on failure results.
     */
    private String kind;
    private FindCollection data;

    public ApiManager$FindCollectionResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$FindCollectionResponse(
            Object[] callerData, Response r, String kind, FindCollection data) {
        super(callerData, r);
        this.kind = kind;
        this.data = data;
    }

    public String getKind() { return kind; }

    public FindCollection getData() { return data; }
}
