package io.zenrolin.android.api;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * History
 */
public class ApiManager$GetHistoryResponse extends ApiManager$Response {

    /**
     * offset and limit are copies of the request arguments, e.g. 40 and 20. Both stay 0 on
     * failure, so they cannot identify the failed page.
     */
    private int offset;
    private int limit;
    private List<History$Item> data;

    public ApiManager$GetHistoryResponse(Object[] callerData, RetrofitError rce) {
        super(callerData, rce);
    }

    public ApiManager$GetHistoryResponse(
            Object[] callerData, Response r, int offset, int limit, List<History$Item> data) {
        super(callerData, r);
        this.offset = offset;
        this.limit = limit;
        this.data = data;
    }

    public int getOffset() { return offset; }

    public int getLimit() { return limit; }

    public List<History$Item> getData() { return data; }
}
