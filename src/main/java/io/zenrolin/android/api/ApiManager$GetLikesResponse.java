package io.zenrolin.android.api;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Likes
 */
public class ApiManager$GetLikesResponse extends ApiManager$Response {

    /**
     * offset and limit are copies of the request arguments, e.g. 40 and 20. Both stay 0 on
     * failure, so they cannot identify the failed page.
     */
    private int offset;
    private int limit;
    private List<Like$Item> data;

    public ApiManager$GetLikesResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetLikesResponse(
            Object[] callerData, Response r, int offset, int limit, List<Like$Item> data) {
        super(callerData, r);
        this.offset = offset;
        this.limit = limit;
        this.data = data;
    }

    public int getOffset() { return offset; }

    public int getLimit() { return limit; }

    public List<Like$Item> getData() { return data; }
}
